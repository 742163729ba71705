// Stand-in for Realm 4.x (in-memory, for the JVM host): listener of live results.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
