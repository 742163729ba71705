/*
 * Maps eight persisted model classes, such as Points, Photo and RealmUser, to their matching proxy
 * classes and forwards the mediator's per-class operations to static methods on those proxies.
 * Each dispatch method gets a Class, either passed in or taken from an object, then walks an
 * if-else chain that compares it with the eight classes by equals, and throws the base class's
 * missing-proxy exception when none matches. The only shared state is the unmodifiable
 * MODEL_CLASSES set, built once in the static initializer. newInstance also stages values in a
 * context object from BaseRealm for the length of one construction. Adding or removing a model
 * means editing the set, the schema map and every chain together, or lookups for that class fail
 * at run time.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries RealmModule with no arguments; the classes this mediator serves are the eight listed in
 * MODEL_CLASSES and matched in the dispatch chains below.
 */
@RealmModule
class RealmUserModuleMediator extends RealmProxyMediator {

    /**
     * Unmodifiable set of the eight model classes this mediator handles; it is built once at class
     * load and getModelClasses returns the same instance each time, so any attempt to add or
     * remove through it throws UnsupportedOperationException.
     */
    private static final java.util.Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The 8 is only the starting table capacity: with HashSet's default 0.75 load factor the
        // threshold is 6, so the table grows to 16 when the seventh class is added, and all eight
        // are still kept.
        java.util.Set<Class<? extends RealmModel>> modelClasses = new java.util.HashSet<Class<? extends RealmModel>>(8);
        // Set order follows hashing, not the order of these add calls, so nothing may rely on
        // iteration order; adding a class twice would be ignored without error.
        modelClasses.add(com.lannoren.appmakerstorenative.data.user_realm.Points.class);
        // EndUserCustomField and Photo come from a different package than the other six, but they
        // are registered and dispatched in exactly the same way.
        modelClasses.add(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class);
        modelClasses.add(com.lannoren.appmakerstorenative.data.realm.Photo.class);
        modelClasses.add(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class);
        modelClasses.add(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class);
        modelClasses.add(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class);
        modelClasses.add(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class);
        modelClasses.add(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class);
        // Wrapping only after every add has run means no caller can see a partly filled set, and
        // the mutable local is not kept anywhere else.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, pairing each model class with the expected object schema
     * reported by its proxy's static getter; its keys are the same eight classes as MODEL_CLASSES
     * and must stay in step with it.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new java.util.HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        // Each proxy getter is called right here while the map is filled, so an exception from any
        // one of them aborts the whole map and nothing is returned.
        map.put(com.lannoren.appmakerstorenative.data.user_realm.Points.class, PointsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class, EndUserCustomFieldRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.realm.Photo.class, PhotoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class, UserTokenRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class, PointDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class, BookingFieldsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class, SessionTokenRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class, RealmUserRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Returns the column info that the matching proxy builds from the given schema info; the
     * schema argument is passed through unchanged, and this class keeps no reference to the
     * result.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before the chain so the base class can reject a bad argument before any comparison;
        // a class outside the eight then falls through to the final else.
        checkClass(clazz);

        // Matching is by Class equality, so branch order only changes how many checks run, not
        // which proxy is chosen; a RealmUser argument, for example, is compared against the seven
        // other classes before it matches the last branch.
        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return PointsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return EndUserCustomFieldRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return PhotoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return UserTokenRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return PointDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return BookingFieldsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return SessionTokenRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return RealmUserRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException only builds the exception, and this throw is what ends
            // the call, so the method never returns null for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field-name list exposed by the matching proxy; the list comes straight from the
     * proxy, so whether a caller may change it depends on that proxy.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // Same guard as in createColumnInfo, applied before the name lookup.
        checkClass(clazz);

        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return PointsRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return EndUserCustomFieldRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return PhotoRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return UserTokenRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return PointDetailsRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return BookingFieldsRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return SessionTokenRealmProxy.getFieldNames();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return RealmUserRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers with the string from the matching proxy's getSimpleClassName, not with
     * clazz.getSimpleName(), so the proxy decides the name.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return PointsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return EndUserCustomFieldRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return PhotoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return UserTokenRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return PointDetailsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return BookingFieldsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return SessionTokenRealmProxy.getSimpleClassName();
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return RealmUserRealmProxy.getSimpleClassName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new proxy object for clazz bound to an existing row. The proxies have no-argument
     * constructors, so the realm, row, column info, default-value flag and excluded field names
     * are staged in the object context first and must be in place before any constructor runs.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and kept in a local, so set and clear act on the same
        // object.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here; a value that is not a BaseRealm throws
            // ClassCastException, and because this line sits inside try, the finally block still
            // clears the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Checked after the context is set, so a rejected class still passes through the
            // finally block that resets it.
            checkClass(clazz);

            // clazz.cast types the new proxy as E; the proxy is a subclass of the model class, so
            // the cast succeeds for whichever branch matched.
            if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
                return clazz.cast(new PointsRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
                return clazz.cast(new EndUserCustomFieldRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
                return clazz.cast(new PhotoRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
                return clazz.cast(new UserTokenRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
                return clazz.cast(new PointDetailsRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
                return clazz.cast(new BookingFieldsRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
                return clazz.cast(new SessionTokenRealmProxy());
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
                return clazz.cast(new RealmUserRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing on every exit, normal or thrown, keeps the staged row and realm from
            // carrying over into the next newInstance call that uses the same context.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // No copy is made; the set was wrapped as unmodifiable at class load, so handing out the
        // shared instance cannot change it.
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm, or updates it when update is true, through the proxy for its model
     * class, and returns the proxy's result cast back to E. The cache map goes to the proxy
     * unchanged, and this method neither reads nor writes it. A null obj fails with
     * NullPointerException at getClass, because instanceof is false for null.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // No checkClass call here: the class comes from obj itself, and a class matching none of
        // the eight reaches the final else. For example, a RealmUserRealmProxy instance yields
        // RealmUser through getSuperclass and takes the last branch, while an unmanaged RealmUser
        // yields RealmUser directly and ends up in the same place.
        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return clazz.cast(PointsRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.Points) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return clazz.cast(EndUserCustomFieldRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.realm.EndUserCustomField) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return clazz.cast(PhotoRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.realm.Photo) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return clazz.cast(UserTokenRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.UserToken) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return clazz.cast(PointDetailsRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.PointDetails) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return clazz.cast(BookingFieldsRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.BookingFields) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return clazz.cast(SessionTokenRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.SessionToken) obj, update, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return clazz.cast(RealmUserRealmProxy.copyOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.RealmUser) obj, update, cache));
        } else {
            // Reached only when the resolved class is outside the eight; nothing has been handed
            // to any proxy when it throws.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object to realm through its proxy's insert and passes the cache along; nothing is
     * returned. The class is resolved as in copyOrUpdate, so a class that merely extends a model
     * without implementing RealmObjectProxy is not mapped to its parent and matches no branch
     * unless it is one of the eight itself.
     */
    @Override
    public void insert(Realm realm, RealmModel object, java.util.Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The object is cast to the model type of the matched branch, which cannot fail because
        // that branch was chosen by the object's own class or its proxy's superclass.
        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            PointsRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.Points) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            EndUserCustomFieldRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.realm.EndUserCustomField) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            PhotoRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.realm.Photo) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            UserTokenRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.UserToken) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            PointDetailsRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.PointDetails) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            BookingFieldsRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.BookingFields) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            SessionTokenRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.SessionToken) object, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            RealmUserRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.RealmUser) object, cache);
        } else {
            // Throws before any proxy insert runs, so an unknown class leaves realm untouched by
            // this call.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert of a collection. The first element picks the proxy, and every remaining element
     * goes to that same proxy's iterator overload, so the collection is expected to hold a single
     * model class.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // One cache map is sized to the collection and shared by the first-element call and the
        // bulk call, so both see the same entries; size() is read once, before iteration starts.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no proxy is chosen, nothing is written and no
        // exception is raised.
        if (iterator.hasNext()) {
            //  We access the first item to figure out the correct proxy class.
            RealmModel first = iterator.next();

            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((first instanceof RealmObjectProxy) ? first.getClass().getSuperclass() : first.getClass());

            // The first element is inserted on its own before the iterator is handed on, because
            // it already had to be taken from the iterator to learn the class.
            if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
                PointsRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.Points) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
                EndUserCustomFieldRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.realm.EndUserCustomField) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
                PhotoRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.realm.Photo) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
                UserTokenRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.UserToken) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
                PointDetailsRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.PointDetails) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
                BookingFieldsRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.BookingFields) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
                SessionTokenRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.SessionToken) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
                RealmUserRealmProxy.insert(realm, (com.lannoren.appmakerstorenative.data.user_realm.RealmUser) first, cache);
            } else {
                // An unknown class of the first element is rejected here, before any write; later
                // elements are not checked by this method.
                throw getMissingProxyClassException(clazz);
            }
            // With one element the iterator is now used up and the bulk overload is skipped; with
            // three, elements two and three reach the proxy through the iterator already advanced
            // past the first.
            if (iterator.hasNext()) {
                // clazz already matched one of the eight above, so one of these branches is taken.
                if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
                    PointsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
                    EndUserCustomFieldRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
                    PhotoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
                    UserTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
                    PointDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
                    BookingFieldsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
                    SessionTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
                    RealmUserRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert with the same class resolution and cache passing, but it
     * calls each proxy's insertOrUpdate instead of insert.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, java.util.Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            PointsRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.Points) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            EndUserCustomFieldRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.realm.EndUserCustomField) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            PhotoRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.realm.Photo) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            UserTokenRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.UserToken) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            PointDetailsRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.PointDetails) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            BookingFieldsRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.BookingFields) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            SessionTokenRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.SessionToken) obj, cache);
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            RealmUserRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.RealmUser) obj, cache);
        } else {
            // Thrown before any proxy call, so an unknown class writes nothing.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk counterpart of insertOrUpdate with the same first-element rule as the bulk insert: the
     * first element picks the proxy and is written alone, then the rest of the iterator goes to
     * that proxy in one call.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // A new cache per call, sized to the collection and shared between the single and bulk
        // proxy calls below.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // Empty input returns without touching realm.
        if (iterator.hasNext()) {
            //  We access the first item to figure out the correct proxy class.
            RealmModel first = iterator.next();

            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((first instanceof RealmObjectProxy) ? first.getClass().getSuperclass() : first.getClass());

            if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
                PointsRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.Points) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
                EndUserCustomFieldRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.realm.EndUserCustomField) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
                PhotoRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.realm.Photo) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
                UserTokenRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.UserToken) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
                PointDetailsRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.PointDetails) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
                BookingFieldsRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.BookingFields) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
                SessionTokenRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.SessionToken) first, cache);
            } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
                RealmUserRealmProxy.insertOrUpdate(realm, (com.lannoren.appmakerstorenative.data.user_realm.RealmUser) first, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held exactly one element, since the first one was
            // already written above.
            if (iterator.hasNext()) {
                if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
                    PointsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
                    EndUserCustomFieldRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
                    PhotoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
                    UserTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
                    PointDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
                    BookingFieldsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
                    SessionTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
                    RealmUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of clazz from a JSONObject through the matching proxy; the
     * update flag is forwarded unchanged, and a JSONException from the proxy propagates to the
     * caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike copyOrUpdate, the class comes from the caller here rather than from an object, so
        // it is checked before dispatch.
        checkClass(clazz);

        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return clazz.cast(PointsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return clazz.cast(EndUserCustomFieldRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return clazz.cast(PhotoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return clazz.cast(UserTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return clazz.cast(PointDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return clazz.cast(BookingFieldsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return clazz.cast(SessionTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return clazz.cast(RealmUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from an Android JsonReader through the matching proxy; an
     * IOException raised while reading propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Checked before the reader is touched, and the final else throws without reading, so a
        // rejected class consumes no input.
        checkClass(clazz);

        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return clazz.cast(PointsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return clazz.cast(EndUserCustomFieldRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return clazz.cast(PhotoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return clazz.cast(UserTokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return clazz.cast(PointDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return clazz.cast(BookingFieldsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return clazz.cast(SessionTokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return clazz.cast(RealmUserRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a detached copy of a managed object through its proxy, passing maxDepth and the cache
     * unchanged. The class is taken only from the superclass, so realmObject is expected to be a
     * proxy instance, and the depth given to the proxy starts at 0 for this root object.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is a generated proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // For a RealmUserRealmProxy instance, getSuperclass gives RealmUser, so the call reaches
        // RealmUserRealmProxy.createDetachedCopy with depth 0 and the caller's maxDepth.
        if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.Points.class)) {
            return clazz.cast(PointsRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.user_realm.Points) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.EndUserCustomField.class)) {
            return clazz.cast(EndUserCustomFieldRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.realm.EndUserCustomField) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.realm.Photo.class)) {
            return clazz.cast(PhotoRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.realm.Photo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.UserToken.class)) {
            return clazz.cast(UserTokenRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.user_realm.UserToken) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.PointDetails.class)) {
            return clazz.cast(PointDetailsRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.user_realm.PointDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.BookingFields.class)) {
            return clazz.cast(BookingFieldsRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.user_realm.BookingFields) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.SessionToken.class)) {
            return clazz.cast(SessionTokenRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.user_realm.SessionToken) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.lannoren.appmakerstorenative.data.user_realm.RealmUser.class)) {
            return clazz.cast(RealmUserRealmProxy.createDetachedCopy((com.lannoren.appmakerstorenative.data.user_realm.RealmUser) realmObject, 0, maxDepth, cache));
        } else {
            // A superclass outside the eight lands here, and no copy is made.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a constant true; nothing in this class changes that value.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
