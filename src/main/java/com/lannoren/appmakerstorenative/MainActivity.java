/*
 * Main screen that shows the lock screen, the login or the gadget list once app content is in
 * Realm. onCreate applies the theme if content is ready, opens Realm and calls initViews. On a
 * fresh start it adds a headless SubscriptionFragment and requests new content. An async Realm
 * query on RealmAppContent calls initViews on every change, so the layout is inflated once content
 * arrives and the background is reloaded each time. The request listener locks the app on an
 * "app_blocked" error or rebuilds the views after an unlock. onDestroy removes the Realm listener
 * and then closes Realm.
 */
package com.lannoren.appmakerstorenative;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.AppContentRequest;
import com.lannoren.appmakerstorenative.data.realm.Photo;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.fragments.GadgetListFragment;
import com.lannoren.appmakerstorenative.fragments.SubscriptionFragment;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.gcm.DeviceRegister;
import com.lannoren.appmakerstorenative.glide_transformations.BackgroundTransformation;
import com.lannoren.appmakerstorenative.glide_transformations.GlideBackgroundTarget;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.lannoren.appmakerstorenative.utils.AppLocker;
import com.lannoren.appmakerstorenative.utils.TagLog;
import com.lannoren.appmakerstorenative.utils.Toaster;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.realm.Realm;
import io.realm.RealmResults;

public class MainActivity extends BaseAppActivity {

    public static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Kept because checkAppStatus may run later from the Realm listener, where savedInstanceState
     * is no longer at hand.
     */
    private boolean mSavedInstanceStateIsNull;
    /**
     * Headless fragment that gets every activity result forwarded to it.
     */
    private Fragment mSubscriptionFragment;
    /**
     * Makes initViews inflate the layout and pick a fragment only once; onRequestSuccess resets it
     * to rebuild after an unlock.
     */
    private boolean mIsContentSet;
    private boolean mIsAppLocked;
    private RealmResults<RealmAppContent> mContentResults;
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppContentSettings contentSettings = AppContentSettings.getInstance();

        // The theme has to be set before super.onCreate to apply to the window; without ready
        // content the default theme stays.
        if(contentSettings.isContentReady()) {
            setTheme(contentSettings.getCurrentTheme());
        }
        super.onCreate(savedInstanceState);
        mRealm = Realm.getDefaultInstance();
        mSavedInstanceStateIsNull = savedInstanceState == null;
        initViews();

        if (mSavedInstanceStateIsNull) {
            // Subscription
            mSubscriptionFragment = new SubscriptionFragment();
            // Added without a container; commitAllowingStateLoss lets the transaction go through
            // even if state was already saved.
            getSupportFragmentManager().beginTransaction().add(mSubscriptionFragment, "SubscriptionFragment").commitAllowingStateLoss();

            // Get new app content
            getSpiceManager().execute(new AppContentRequest(this), new AppContentRequestListener(this));
        } else {
            // After recreation the fragment manager restores the fragment, so it is looked up by
            // its tag rather than created again.
            mSubscriptionFragment = getSupportFragmentManager().findFragmentByTag("SubscriptionFragment");
        }

        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Google services
        checkGoogleServices();

        // Check content updates
        mContentResults = mRealm.where(RealmAppContent.class).findAllAsync();
        // Fires on the first async load and on each later change; the direct initViews call above
        // covers content that is already present.
        mContentResults.addChangeListener(realmAppContents -> initViews());
    }

    private void checkGoogleServices() {
        if (checkPlayServices()) {
            // Register in background channel gcm
            DeviceRegister.registerInBackground(this);
        } else {
            TagLog.i(this, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Does nothing until content is ready; it is then safe to call on every content change.
     */
    private void initViews() {
        AppContentSettings settings = AppContentSettings.getInstance();

        if(settings.isContentReady()) {

            // Theme
            if (!mIsContentSet) {
                mIsContentSet = true;
                setTheme(settings.getCurrentTheme());
                setContentView(R.layout.activity_main);
                checkAppStatus();
            }

            // Reloaded on every call, even when the layout was already set.
            loadBackground();
        }
    }

    private void checkAppStatus() {
        mIsAppLocked = isAppLocked();

        // When locked, isAppLocked has already put the lock fragment in the container.
        if(!mIsAppLocked) {
            RealmAppStatus settings = RealmAppStatus.getInstance();
            String staticToken = UserToken.getStaticToken();
            // set fragment
                if (settings != null) {
                    // After recreation the fragment manager restores the container's fragment, so
                    // none is placed again.
                    if (mSavedInstanceStateIsNull) {
                        // Login is needed only when protection is on and no static token is
                        // stored; otherwise the list opens.
                        if (settings.isProtection() && TextUtils.isEmpty(staticToken)) {
                            openLoginFragment();
                        } else {
                            openGadgetListFragment();
                        }
                    }
                }
        }
    }

    private void openLoginFragment() {
        // Skipped while the activity is being recreated for a configuration change.
        if(!isChangingConfigurations()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginFragment.newInstance(GadgetListFragment.class.getCanonicalName(), null))
                    .commitAllowingStateLoss();
        }
    }

    private void openGadgetListFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, GadgetListFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * Has a side effect: when a lock fragment is returned, it replaces the container before true
     * is returned.
     */
    private boolean isAppLocked() {
        Fragment lockFragment = AppLocker.checkIfAppLockedAndGetLockFragment(this);
        boolean isLocked = false;
        if(lockFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, lockFragment).commitAllowingStateLoss();
            isLocked = true;
        }
        return isLocked;
    }

    /**
     * Any result other than SUCCESS returns false; a recoverable one also shows the Play Services
     * error dialog with request code 9000.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean result = true;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                TagLog.i(this, "This device is not supported.");
            }
            result = false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the subscription fragment before the default handling.
        if(mSubscriptionFragment != null) {
            mSubscriptionFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadBackground() {
        final View view = findViewById(android.R.id.background);
        if(view != null) {
            AppContentSettings settings = AppContentSettings.getInstance();
            int backgroundColor = settings.getMainBackgroundColor();
            view.setBackgroundColor(backgroundColor);
            final Photo backgroundImage = settings.getBackgroundImage(this);
            if(backgroundImage != null) {
                // The transformation needs the view's size, so loading waits for a layout pass
                // with non-zero width and height; the listener then removes itself so the image is
                // requested once per registration.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(view.getHeight() > 0 && view.getWidth() > 0) {
                            Glide
                                    .with(MainActivity.this)
                                    .load(backgroundImage.getOriginal())
                                    .transform(new BackgroundTransformation(MainActivity.this, view))
                                    .into(new GlideBackgroundTarget(view));
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The Realm listener is removed before Realm is closed so it cannot call initViews on a
        // destroyed activity.
        if (mContentResults != null) {
            mContentResults.removeAllChangeListeners();
        }
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }

    /**
     * Static class that reaches the activity through getActivity, which can return null once the
     * activity is gone; the null checks guard the fragment and toast calls.
     */
    private static final class AppContentRequestListener extends BaseErrorRequestListener<RealmAppContent> {

        public AppContentRequestListener(MainActivity activity) {
            super(activity);
        }

        @Override
        public void onRequestFailure(int statusCode, ErrorResponse errorResponse) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Only this error code locks the app; any other error only shows its message.
            if ("app_blocked".equals(errorResponse.error.code)) {
                AppLocker.lockApp(mainActivity);
                if (mainActivity != null) {
                    mainActivity
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, AppLocker.getLockFragment())
                            .commitAllowingStateLoss();
                }
            } else {
                if(mainActivity != null) {
                    Toaster.showLong(mainActivity, errorResponse.error.message);
                }
            }
        }

        @Override
        public void onRequestSuccess(RealmAppContent object) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                AppLocker.unlockApp(mainActivity);
                // If the lock screen was shown, clearing mIsContentSet lets initViews inflate the
                // layout again and run checkAppStatus to open login or the list; the flag is
                // cleared last.
                if(mainActivity.mIsAppLocked) {
                    mainActivity.mIsContentSet = false;
                    mainActivity.initViews();
                    mainActivity.mIsAppLocked = false;
                }
            }
        }
    }
}
