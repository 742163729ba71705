// Stand-in for Realm 4.x (in-memory, for the JVM host): a stored instance is the managed object itself.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        if (realmDeleted) {
            throw new IllegalStateException("This object was already deleted from its Realm");
        }
        realmStore.checkInTransaction();
        realmStore.remove(this);
    }

    public final boolean isValid() {
        return !realmDeleted;
    }
}
