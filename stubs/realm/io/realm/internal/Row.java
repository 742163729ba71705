// Stand-in for Realm 4.x (in-memory, for the JVM host): placeholder type named by the mediator.
package io.realm.internal;

public interface Row {
}
