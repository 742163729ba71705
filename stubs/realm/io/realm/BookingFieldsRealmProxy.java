// Stand-in for Realm 4.x (in-memory, for the JVM host): proxy of BookingFields; inserts go to RealmStore.
package io.realm;

import com.lannoren.appmakerstorenative.data.user_realm.BookingFields;
import io.realm.internal.RealmObjectProxy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inserts store the instance and copyOrUpdate returns it, ignoring update and cache, unlike
 * Realm's managed copy; JSON, schema and detached-copy calls throw.
 */
class BookingFieldsRealmProxy extends BookingFields implements RealmObjectProxy {
    static List<String> getFieldNames() { return RealmStore.fieldNames(BookingFields.class); }
    static String getSimpleClassName() { return "BookingFields"; }
    static BookingFields copyOrUpdate(Realm r, BookingFields o, boolean update, Map<?, ?> cache) { return RealmStore.insertFromProxy(r, o); }
    static void insert(Realm r, BookingFields o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static void insert(Realm r, Iterator<? extends RealmModel> o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static void insertOrUpdate(Realm r, BookingFields o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static <T> T getExpectedObjectSchemaInfo() { throw RealmStore.unused(); }
    static <T> T createColumnInfo(Object info) { throw RealmStore.unused(); }
    static <T> T createOrUpdateUsingJsonObject(Realm r, Object json, boolean update) { throw RealmStore.unused(); }
    static <T> T createUsingJsonStream(Realm r, Object reader) { throw RealmStore.unused(); }
    static <T> T createDetachedCopy(BookingFields o, int depth, int maxDepth, Map<?, ?> cache) { throw RealmStore.unused(); }
}
