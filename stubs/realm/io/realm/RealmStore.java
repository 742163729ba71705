// Stand-in for Realm 4.x (in-memory, for the JVM host): the objects of one configuration name, shared by all threads.
package io.realm;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Keeps, per configuration name and only in process memory, the very model instances handed to
 * put, grouped by model class in insertion order, and reruns registered results after each commit;
 * setters on stored objects change stored data at once with no transaction check, where Realm
 * throws outside a write transaction.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> PRIMARY_KEYS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmModel>> objects = new LinkedHashMap<>();
    private final Set<RealmModel> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<WeakReference<RealmResults<?>>> results = new ArrayList<>();

    static RealmStore forName(String name) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(name, n -> new RealmStore());
        }
    }

    static <E extends RealmModel> E insertFromProxy(Realm realm, E object) {
        realm.storeObject(object);
        return object;
    }

    static void insertFromProxy(Realm realm, Iterator<? extends RealmModel> objects) {
        while (objects.hasNext()) {
            realm.storeObject(objects.next());
        }
    }

    static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("Not used by this app");
    }

    static List<String> fieldNames(Class<?> clazz) {
        List<String> names = new ArrayList<>();
        for (Field field : fields(clazz)) {
            names.add(field.getName());
        }
        return Collections.unmodifiableList(names);
    }

    static Class<?> modelClass(Object object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return Collections.unmodifiableList(fields);
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        return PRIMARY_KEYS.computeIfAbsent(clazz, c -> fields(c).stream()
                .filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst()).orElse(null);
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void put(Realm realm, RealmModel object, Set<Object> visited) {
        if (!visited.add(object)) {
            return;
        }
        realm.checkSchema(modelClass(object));
        putOne(object);
        for (Field field : fields(object.getClass())) {
            Object value = value(field, object);
            if (value instanceof RealmModel) {
                put(realm, (RealmModel) value, visited);
            } else if (value instanceof RealmList) {
                for (Object item : (RealmList<?>) value) {
                    if (item instanceof RealmModel) {
                        put(realm, (RealmModel) item, visited);
                    }
                }
            }
        }
    }

    private synchronized void putOne(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
            ((RealmObject) object).realmDeleted = false;
        }
        if (stored.contains(object)) {
            return;
        }
        List<RealmModel> list = objects.computeIfAbsent(modelClass(object), c -> new ArrayList<>());
        int index = indexOf(list, object);
        if (index < 0) {
            list.add(object);
        } else {
            // The older instance with the same primary key leaves the store but keeps its own
            // field values and stays valid, where Realm updates the single row so every object on
            // it sees the new values.
            stored.remove(list.set(index, object));
        }
        stored.add(object);
    }

    private static int indexOf(List<RealmModel> list, RealmModel object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                return i;
            }
        }
        Field key = primaryKey(modelClass(object));
        if (key != null) {
            Object id = value(key, object);
            for (int i = 0; i < list.size(); i++) {
                Object other = value(key, list.get(i));
                if (id == null ? other == null : id.equals(other)) {
                    return i;
                }
            }
        }
        return -1;
    }

    synchronized void remove(RealmModel object) {
        List<RealmModel> list = objects.get(modelClass(object));
        int index = list == null ? -1 : indexOf(list, object);
        if (index >= 0) {
            markDeleted(list.remove(index));
        }
        markDeleted(object);
    }

    synchronized void removeClass(Class<?> clazz) {
        List<RealmModel> list = objects.remove(clazz);
        if (list != null) {
            list.forEach(this::markDeleted);
        }
    }

    synchronized void clear() {
        objects.values().forEach(list -> list.forEach(this::markDeleted));
        objects.clear();
    }

    private void markDeleted(RealmModel object) {
        stored.remove(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmDeleted = true;
        }
    }

    synchronized List<RealmModel> snapshot(Class<?> clazz) {
        List<RealmModel> list = objects.get(clazz);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    synchronized void register(RealmResults<?> live) {
        results.add(new WeakReference<>(live));
    }

    void committed() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (this) {
            for (Iterator<WeakReference<RealmResults<?>>> it = results.iterator(); it.hasNext(); ) {
                RealmResults<?> r = it.next().get();
                if (r == null) {
                    it.remove();
                } else {
                    live.add(r);
                }
            }
        }
        for (RealmResults<?> r : live) {
            r.storeChanged();
        }
    }
}
