/*
 * Signs the user in with a phone number and password. On success the token is saved with
 * UserToken.setStaticToken. Control then passes to the host activity if it implements
 * LoginListener; otherwise the fragment named in the arguments replaces this one in
 * R.id.container. The forgot-password button opens RestorePasswordByPhoneFragment in a
 * GadgetActivity, and a RESULT_OK from it fills in the phone and password it returns.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.LoginRequest;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;

public class LoginFragment extends BaseAppFragment {

    /**
     * Kept as fields so that onActivityResult can fill them after the restore screen returns.
     */
    private EditText etPhone;
    private EditText etPassword;

    /**
     * Implemented by a host activity that handles a successful login itself instead of the
     * next-fragment swap.
     */
    public interface LoginListener {
        void onLoginSuccess();
    }

    /**
     * nextFragmentClassName must name a Fragment class that Fragment.instantiate can create; args
     * becomes that fragment's arguments and may be null.
     */
    public static LoginFragment newInstance(String nextFragmentClassName, Bundle args) {
        Bundle arguments = new Bundle();
        arguments.putString("next", nextFragmentClassName);
        arguments.putBundle("args", args);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        etPhone = rootView.findViewById(R.id.etPhone);
        etPassword = rootView.findViewById(R.id.etPassword);
        rootView.findViewById(R.id.btnLogin).setOnClickListener(v -> login());
        // The restore screen runs as its own activity started for a result, so its answer arrives
        // through onActivityResult below.
        rootView.findViewById(R.id.btnForgotPassword).setOnClickListener(v -> startActivityForResult(
                GadgetActivity.getStartIntent(getActivity(), RestorePasswordByPhoneFragment.class.getName(),
                        RestorePasswordByPhoneFragment.newInstance().getArguments()),
                RestorePasswordByPhoneFragment.REQUEST_CODE));
        return rootView;
    }

    private void login() {
        // Field text is read at the moment of the tap, and the server's answer arrives on the
        // listener after the request finishes.
        getSpiceManager().execute(new LoginRequest(getActivity(), etPhone.getText().toString(), etPassword.getText().toString()), new BaseErrorRequestListener<UserToken>(getActivity()) {
            @Override
            public void onRequestSuccess(UserToken userToken) {
                // The token is saved first, so the listener or the next fragment already sees the
                // user as authorized.
                UserToken.setStaticToken(userToken.getToken());
                // The activity check comes first, so a LoginListener host is notified even when
                // this fragment is no longer added. The swap requires isAdded because it goes
                // through getFragmentManager.
                if (getActivity() instanceof LoginListener) {
                    ((LoginListener) getActivity()).onLoginSuccess();
                } else if (isAdded()) {
                    // The next fragment receives the args bundle given to newInstance, not this
                    // fragment's whole arguments.
                    Fragment next = Fragment.instantiate(getActivity(), getArguments().getString("next"), getArguments().getBundle("args"));
                    getFragmentManager().beginTransaction().replace(R.id.container, next).commit();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not compared, so any result with RESULT_OK is read as coming from the
        // password restore.
        if (resultCode == Activity.RESULT_OK) {
            // A missing extra gives null, and setText shows null as an empty field.
            etPhone.setText(data.getStringExtra(RestorePasswordByPhoneFragment.EXTRA_PHONE));
            etPassword.setText(data.getStringExtra(RestorePasswordByPhoneFragment.EXTRA_PASSWORD));
        }
    }
}
