/*
 * Base fragment that opens the default Realm lazily on the first getRealm call and closes it in
 * onDestroy, and borrows the host activity's SpiceManager.
 */
package com.lannoren.appmakerstorenative;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;

/**
 * A fragment of a BaseAppActivity, with the default Realm open while it lives.
 */
public class BaseAppFragment extends Fragment {

    private Realm mRealm;

    /**
     * At most one instance is open per fragment; after onDestroy, a new call opens a fresh one.
     */
    public Realm getRealm() {
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
        return mRealm;
    }

    public SpiceManager getSpiceManager() {
        // Throws ClassCastException if the host is not a BaseAppActivity.
        return ((BaseAppActivity) getActivity()).getSpiceManager();
    }

    public AppCompatActivity getSupportActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }
}
