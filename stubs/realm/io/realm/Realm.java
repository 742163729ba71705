// Stand-in for Realm 4.x (in-memory, for the JVM host): an open handle on the store of its configuration.
package io.realm;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;

import io.realm.internal.RealmProxyMediator;

/**
 * Every getInstance or getDefaultInstance call makes a new handle over the shared RealmStore of
 * the configuration name, where Realm reuses one reference-counted instance per thread, and no
 * call checks the calling thread, unlike Realm.
 */
public class Realm extends BaseRealm {
    private static volatile boolean initialized;
    private static volatile RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final RealmProxyMediator mediator;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        store = RealmStore.forName(configuration.name);
        mediator = configuration.mediator;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        initialized = true;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (!initialized || configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    /**
     * Marks only this handle closed and frees nothing, where Realm drops one reference and frees
     * the instance when the count reaches zero.
     */
    public void close() {
        closed = true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        checkSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
    }

    public void commitTransaction() {
        store.checkInTransaction();
        try {
            store.committed();
        } finally {
            store.writeLock.unlock();
        }
    }

    public void cancelTransaction() {
        store.checkInTransaction();
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.writeLock.isHeldByCurrentThread()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * The object itself is stored, so later edits to it show in queries without a transaction,
     * where Realm copies it and leaves it unmanaged.
     */
    public void insertOrUpdate(RealmModel object) {
        checkWritable();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        if (mediator != null) {
            mediator.insertOrUpdate(this, object, new HashMap<>());
        } else {
            storeObject(object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkWritable();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        if (mediator != null) {
            mediator.insertOrUpdate(this, objects);
        } else {
            for (RealmModel object : objects) {
                storeObject(object);
            }
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWritable();
        checkSchema(clazz);
        store.removeClass(clazz);
    }

    public void deleteAll() {
        checkWritable();
        store.clear();
    }

    void storeObject(RealmModel object) {
        checkWritable();
        store.put(this, object, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    void checkSchema(Class<?> clazz) {
        if (mediator != null && !mediator.getModelClasses().contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkWritable() {
        checkOpen();
        store.checkInTransaction();
    }
}
