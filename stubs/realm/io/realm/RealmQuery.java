// Stand-in for Realm 4.x (in-memory, for the JVM host): equality conditions (AND) over the objects of exactly one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Each run copies the class's current objects and tests field values read by reflection, so a
 * value of the wrong type for its field simply fails to match, where Realm throws
 * IllegalArgumentException, and a dotted link path is rejected as an unknown field instead of
 * being followed.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Field sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    /**
     * Folds case with equalsIgnoreCase for every letter, where Realm folds only Latin-1 letters.
     */
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            return condition(fieldName, v -> value == null ? v == null : v instanceof String && value.equalsIgnoreCase((String) v));
        }
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, true);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        sortField = RealmStore.field(clazz, fieldName);
        return findAll();
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        sortField = RealmStore.field(clazz, fieldName);
        return findAllAsync();
    }

    public long count() {
        return run().size();
    }

    RealmStore store() {
        return realm.store;
    }

    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (RealmModel object : realm.store.snapshot(clazz)) {
            if (matches(object)) {
                rows.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            Field field = sortField;
            rows.sort((a, b) -> compare(RealmStore.value(field, a), RealmStore.value(field, b)));
        }
        return Collections.unmodifiableList(rows);
    }

    private boolean matches(RealmModel object) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(object)) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(object -> test.test(RealmStore.value(field, object)));
        return this;
    }

    private static boolean sameNumber(Object value, Number number) {
        if (value == null || number == null) {
            return value == number;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue() == number.doubleValue();
        }
        return value instanceof Number && ((Number) value).longValue() == number.longValue();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
