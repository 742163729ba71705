/*
 * Hosts the login, profile view or profile edit fragment, chosen by the mode extra; callers start
 * it for a result through the static helpers. The result is RESULT_CANCELED unless a login in
 * login mode succeeds. On that success it loads the user profile behind a progress dialog and
 * finishes with RESULT_OK. Failures keep the activity open.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.LoginShowProfileRequest;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.fragments.login.LoginEditProfile;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.fragments.login.LoginProfileMenuFragment;
import com.lannoren.appmakerstorenative.view.ActionBarUtils;

public class ShowUserActivity  extends BaseAppActivity implements LoginFragment.LoginListener {

    /**
     * Values for the ARG_MODE extra; a missing extra means MODE_LOGIN.
     */
    private static final int MODE_LOGIN = 1;
    private static final int MODE_SHOW_PROFILE = 2;
    private static final int MODE_EDIT_PROFILE = 3;

    public static final String ARG_MODE = "mode";

    /**
     * Request codes used by the start helpers; the edit helper passes 0 instead.
     * REQUEST_SHOW_PROFILE and RESULT_LOGOUT are both 11 but one is a request code and the other a
     * result code.
     */
    public static final int REQUEST_LOGIN = 10;
    public static final int REQUEST_SHOW_PROFILE = 11;
    public static final int REQUEST_EDIT_PROFILE = 12;
    private int mMode;
    public static final int RESULT_LOGOUT = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user);
        adjustActionBar();
        mMode = getIntent().getIntExtra(ARG_MODE, MODE_LOGIN);
        // After recreation the fragment manager restores the fragment; an unknown mode leaves the
        // container empty.
        if (savedInstanceState == null) {
            switch (mMode) {
                case MODE_LOGIN:
                    // The intent's extras, including the mode, are passed to the login fragment.
                    showFragment(LoginFragment.newInstance(null, getIntent().getExtras()));
                    break;
                case MODE_SHOW_PROFILE:
                    showFragment(LoginProfileMenuFragment.newInstance());
                    break;
                case MODE_EDIT_PROFILE:
                    showFragment(LoginEditProfile.newInstance());
                    break;
            }
        }
        // Set up front so leaving by back or up reports cancel unless the login path overrides it.
        setResult(RESULT_CANCELED);
    }

    private void adjustActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            ActionBarUtils.setColor(actionBar);
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Back handling runs first, then the default up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public static void startShowProfile(Fragment fragment) {
        start(fragment, MODE_SHOW_PROFILE, Bundle.EMPTY, REQUEST_SHOW_PROFILE);
    }

    public static void startWithLogin(Fragment fragment) {
        start(fragment, MODE_LOGIN, Bundle.EMPTY, REQUEST_LOGIN);
    }

    public static void startWithEditProfile(Fragment fragment) {
        // Request code 0, so the caller's onActivityResult sees 0 for this screen.
        start(fragment, MODE_EDIT_PROFILE, Bundle.EMPTY, 0);
    }

    private static void start(Activity activity, int mode, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, ShowUserActivity.class);
        // Extras go in first, so the mode put after them wins over any "mode" key in them.
        intent.putExtras(extras);
        intent.putExtra(ARG_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void start(Fragment fragment, int mode, Bundle extras, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShowUserActivity.class);
        intent.putExtras(extras);
        intent.putExtra(ARG_MODE, mode);
        // Started from the fragment so the result comes back to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLoginSuccess() {
        // In other modes a login success does nothing here.
        if (mMode == MODE_LOGIN) {
            final ProgressDialog dialog = new ProgressDialog(this);
            LoginShowProfileRequest loginProfileRequest = new LoginShowProfileRequest(this);

            dialog.setIndeterminate(true);
            dialog.setMessage(getText(R.string.loading_user_profile));
            dialog.show();

            // On failure or no network, the base listener's handling runs and the dialog is
            // dismissed, leaving the screen open with RESULT_CANCELED.
            getSpiceManager().execute(loginProfileRequest, new BaseErrorRequestListener<RealmUser>(this) {
                @Override
                public void onRequestFailure(int statusCode, ErrorResponse errorResponse) {
                    super.onRequestFailure(statusCode, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onNoNetwork() {
                    super.onNoNetwork();
                    dialog.dismiss();
                }

                @Override
                public void onRequestSuccess(RealmUser user) {
                    dialog.dismiss();
                    // Only a loaded profile ends the screen with RESULT_OK.
                    ShowUserActivity.this.setResult(Activity.RESULT_OK);
                    ShowUserActivity.this.finish();
                }
            });
        }

    }
}
