// Stand-in for Realm 4.x (in-memory, for the JVM host): proxy of PointDetails; inserts go to RealmStore.
package io.realm;

import com.lannoren.appmakerstorenative.data.user_realm.PointDetails;
import io.realm.internal.RealmObjectProxy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inserts store the instance and copyOrUpdate returns it, ignoring update and cache, unlike
 * Realm's managed copy; JSON, schema and detached-copy calls throw.
 */
class PointDetailsRealmProxy extends PointDetails implements RealmObjectProxy {
    static List<String> getFieldNames() { return RealmStore.fieldNames(PointDetails.class); }
    static String getSimpleClassName() { return "PointDetails"; }
    static PointDetails copyOrUpdate(Realm r, PointDetails o, boolean update, Map<?, ?> cache) { return RealmStore.insertFromProxy(r, o); }
    static void insert(Realm r, PointDetails o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static void insert(Realm r, Iterator<? extends RealmModel> o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static void insertOrUpdate(Realm r, PointDetails o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> o, Map<?, ?> cache) { RealmStore.insertFromProxy(r, o); }
    static <T> T getExpectedObjectSchemaInfo() { throw RealmStore.unused(); }
    static <T> T createColumnInfo(Object info) { throw RealmStore.unused(); }
    static <T> T createOrUpdateUsingJsonObject(Realm r, Object json, boolean update) { throw RealmStore.unused(); }
    static <T> T createUsingJsonStream(Realm r, Object reader) { throw RealmStore.unused(); }
    static <T> T createDetachedCopy(PointDetails o, int depth, int maxDepth, Map<?, ?> cache) { throw RealmStore.unused(); }
}
