/*
 * Treats the app as locked while any RealmAppLock row exists. lockApp inserts a row, unlockApp
 * deletes them all, and the check counts them. The check returns a LockFragment for the caller to
 * show, or null.
 */
package com.lannoren.appmakerstorenative.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.RealmAppLock;

import io.realm.Realm;

// The state is kept in Realm, which needs no context (lockApp may get none) and survives a restart
public class AppLocker {

    public static void lockApp(Context context) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(new RealmAppLock()));
        realm.close();
    }

    public static void unlockApp(Context context) {
        Realm realm = Realm.getDefaultInstance();
        // Every lock row is deleted, so one unlock clears the lock however many times lockApp ran.
        realm.executeTransaction(r -> r.delete(RealmAppLock.class));
        realm.close();
    }

    public static Fragment checkIfAppLockedAndGetLockFragment(Activity activity) {
        Realm realm = Realm.getDefaultInstance();
        boolean locked = realm.where(RealmAppLock.class).count() > 0;
        realm.close();
        // Null means unlocked; the caller shows the returned fragment only when it is non-null.
        return locked ? getLockFragment() : null;
    }

    public static Fragment getLockFragment() {
        return new LockFragment();
    }

    /**
     * Static, so the framework can recreate it after a restart without an AppLocker instance.
     */
    public static class LockFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_app_locked, container, false);
        }
    }
}
