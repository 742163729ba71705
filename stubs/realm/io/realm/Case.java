// Stand-in for Realm 4.x (in-memory, for the JVM host): string matching in queries.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
