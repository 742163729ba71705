// Stand-in for Realm 4.x (in-memory, for the JVM host): implemented by the proxies; a proxy counts as its superclass.
package io.realm.internal;

public interface RealmObjectProxy {
    final class CacheData<E> {
    }
}
