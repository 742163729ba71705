// Stand-in for Realm 4.x (in-memory, for the JVM host): marker of model classes.
package io.realm;

public interface RealmModel {
}
