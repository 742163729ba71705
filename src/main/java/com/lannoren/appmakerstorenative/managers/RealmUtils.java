package com.lannoren.appmakerstorenative.managers;

import com.lannoren.appmakerstorenative.data.user_realm.RealmUserModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmUtils {

    private static RealmConfiguration sUserConfiguration;

    /**
     * The user's own Realm, kept apart from the app content; callers close it.
     */
    public static Realm getUserRealm() {
        if (sUserConfiguration == null) {
            sUserConfiguration = new RealmConfiguration.Builder()
                    .name("user.realm")
                    .modules(new RealmUserModule())
                    .build();
        }
        return Realm.getInstance(sUserConfiguration);
    }
}
