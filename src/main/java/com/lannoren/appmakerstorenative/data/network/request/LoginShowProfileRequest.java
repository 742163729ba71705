/*
 * Fetches the signed-in user's profile and writes it to the user Realm through store, which
 * UpdateProfileRequest reuses for its own answer. store runs synchronously on the request's thread
 * and returns the unmanaged object it was given.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.managers.RealmUtils;

import io.realm.Realm;

public class LoginShowProfileRequest extends UserRequest<RealmUser> {

    public LoginShowProfileRequest(Context context) {
        super(RealmUser.class, context);
    }

    @Override
    public RealmUser loadDataFromNetwork() {
        return store(getService().getProfile(apiVersion, appUid));
    }

    // Keeps the user as the only one in the user Realm.
    static RealmUser store(RealmUser user) {
        Realm realm = RealmUtils.getUserRealm();
        realm.executeTransaction(r -> {
            // Only the first stored user is removed. deleteCascade also removes its photo, points
            // and custom fields, so none of them are left without an owner.
            RealmUser old = r.where(RealmUser.class).findFirst();
            if (old != null) {
                old.deleteCascade();
            }
            r.insertOrUpdate(user);
        });
        // The returned user stays readable after close, because insertOrUpdate copies the object
        // into the Realm and leaves the passed instance unmanaged.
        realm.close();
        return user;
    }
}
