/*
 * Runs a two-step password reset by phone. On the first step, Send or Continue checks that the
 * phone field is not empty and sends a forgot-password request for the country code plus the typed
 * number. When that succeeds, the code and password fields appear and a 60-second countdown blocks
 * resending. On the second step, Continue checks that the two passwords match and the code has
 * four characters, then sends a reset request and returns the phone and new password to the host
 * activity as an OK result. The country code starts from the device's country found in Realm and
 * can be changed through a chooser screen whose result arrives in onActivityResult.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.ForgotPasswordRequest;
import com.lannoren.appmakerstorenative.data.network.request.ResetPasswordRequest;
import com.lannoren.appmakerstorenative.data.realm.Country;
import com.lannoren.appmakerstorenative.utils.KeyboardUtil;
import com.lannoren.appmakerstorenative.utils.MaterialEditTextMassValidator;
import com.lannoren.appmakerstorenative.utils.Toaster;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.realm.Case;

public class RestorePasswordByPhoneFragment extends BaseAppFragment implements View.OnClickListener {

    public static final int REQUEST_CODE = 51;

    /**
     * Keys of the extras placed in the result intent after a successful reset.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_PASSWORD = "extra_password";

    /**
     * Used both as the minimum length for the validator and as the maximum length for the input
     * filter, so an accepted code has exactly four characters.
     */
    public static final int CODE_LENGTH = 4;

    /**
     * Turns true once a code request succeeds and decides which step Continue performs. Nothing
     * here sets it back to false.
     */
    private boolean mCodeIsSent;

    private TextView tvPhoneCode;
    private TextView tvCountDown;
    private MaterialEditText etPhone;
    private MaterialEditText etCode;
    private MaterialEditText etPassword;
    private MaterialEditText etConfirmPassword;
    private Button btnSendCode;
    private LinearLayout llSendAgain;

    private CountDownTimer mTimer;

    /**
     * Prefix added by getFullPhone. It stays null when no country matched, and then only the typed
     * number is sent.
     */
    private String mCurrentPhoneCode;

    public static RestorePasswordByPhoneFragment newInstance() {
        final Bundle args = new Bundle();
        args.putBoolean("not_show_menu_extra", true);
        final RestorePasswordByPhoneFragment fragment = new RestorePasswordByPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login_forgot_with_phone, container, false);

        tvPhoneCode = rootView.findViewById(R.id.tvPhoneCode);
        tvCountDown = rootView.findViewById(R.id.tvCountDown);

        etPhone = rootView.findViewById(R.id.etPhone);
        etCode = rootView.findViewById(R.id.etCode);
        etPassword = rootView.findViewById(R.id.etPassword);
        etConfirmPassword = rootView.findViewById(R.id.etConfirmPassword);

        btnSendCode = rootView.findViewById(R.id.btnSendCode);
        llSendAgain = rootView.findViewById(R.id.llSendAgain);

        btnSendCode.setOnClickListener(this);
        tvPhoneCode.setOnClickListener(this);
        rootView.findViewById(R.id.btnContinue).setOnClickListener(this);

        // One validator instance serves both phone and password. The confirm field has no
        // validator of its own; it is only checked for equality with the password.
        final MaterialEditTextMassValidator.EmptyValidator emptyValidator = new MaterialEditTextMassValidator.EmptyValidator(getString(R.string.formvalidations_empty));
        etPhone.addValidator(emptyValidator);
        etPassword.addValidator(emptyValidator);

        etCode.addValidator(new MaterialEditTextMassValidator.LengthValidator(getString(R.string.formvalidations_length_min, CODE_LENGTH), CODE_LENGTH));
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});

        initCountries();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                processContinueButton();
                break;
            case R.id.btnSendCode:
                validatePhoneAndRequestCode();
                break;
            case R.id.tvPhoneCode:
                showPhoneCodesChooser();
                break;
        }
    }

    private void validatePhoneAndRequestCode() {
        if (etPhone.validate()) {
            requestConfirmationCode();
        }
    }

    /**
     * Before a code has been sent, Continue acts like Send. After that, it moves on to the reset
     * checks.
     */
    private void processContinueButton() {
        if (mCodeIsSent) {
            // Equality is checked before validation, so two empty passwords pass here and are then
            // rejected by the empty validator on etPassword.
            final boolean passwordsEqual = etPassword.getText().toString().equals(etConfirmPassword.getText().toString());
            if (passwordsEqual) {
                // The && short-circuits, so when the code is invalid the password error is not
                // shown in the same pass.
                if (etCode.validate() && etPassword.validate()) {
                    resetPassword();
                }
            } else {
                Toaster.showError(getActivity(), R.string.passwords_do_not_match);
            }

        } else {
            validatePhoneAndRequestCode();
        }
    }

    private void resetPassword() {
        final String password = etPassword.getText().toString();
        final String code = etCode.getText().toString();
        final String phone = getFullPhone();


        getSpiceManager().execute(new ResetPasswordRequest(getActivity(), password, code, phone
        ), new BaseErrorRequestListener<Void>(getActivity()) {
            @Override
            public void onRequestSuccess(Void entity) {
                // The keyboard is hidden before the activity finishes, so it does not stay open
                // over the next screen.
                KeyboardUtil.hide(getView());

                final Intent data = new Intent();
                data.putExtra(EXTRA_PASSWORD, password);
                data.putExtra(EXTRA_PHONE, phone);

                // The caller gets the plain password and the full prefixed phone, for example to
                // fill a login form.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Must match the request code passed to startActivityForResult in
                // showPhoneCodesChooser.
                case 12:
                    // A missing or empty result is stored as is. The label goes back to the
                    // generic text, and getFullPhone then adds no prefix.
                    mCurrentPhoneCode = data.getStringExtra("arg_phone_code");
                    if (!TextUtils.isEmpty(mCurrentPhoneCode)) {
                        tvPhoneCode.setText(mCurrentPhoneCode);
                    } else {
                        tvPhoneCode.setText(R.string.code);
                    }
                    break;
            }
        }
    }

    private void showPhoneCodesChooser() {
        final Fragment fragment = PhoneCodeChooserFragment.newInstance();
        // The chooser fragment is built only to supply its class name and arguments to the
        // GadgetActivity start intent.
        final Intent intent = GadgetActivity.getStartIntent(getActivity(), fragment.getClass().getName(), fragment.getArguments());
        startActivityForResult(intent, 12);
    }

    private void initCountries() {
        final String deviceIso = PhoneCodeChooserFragment.getDeviceCountryIso(getActivity());
        if (!TextUtils.isEmpty(deviceIso)) {

            // The device ISO is matched case-insensitively, so "us" finds a country stored as
            // "US". If there is no match, the label keeps its layout default.
            final Country currentCountry = getRealm().where(Country.class).equalTo("iso2", deviceIso, Case.INSENSITIVE).findFirst();
            if (currentCountry != null) {
                mCurrentPhoneCode = currentCountry.getPhoneCode();
                if (!TextUtils.isEmpty(mCurrentPhoneCode)) {
                    tvPhoneCode.setText(mCurrentPhoneCode);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.password_reset));
    }

    /**
     * The prefix and number are joined with no separator, for example "+7" and "9001234567" give
     * "+79001234567".
     */
    private String getFullPhone() {
        String phone = "";

        if (mCurrentPhoneCode != null) {
            phone += mCurrentPhoneCode;
        }

        phone += etPhone.getText().toString();
        return phone;
    }

    private void requestConfirmationCode() {
        getSpiceManager().execute(new ForgotPasswordRequest(getActivity(), 1, getFullPhone()
        ), new BaseErrorRequestListener<Void>(getActivity()) {
            @Override
            public void onRequestSuccess(Void entity) {
                processSuccessCodeRetrieval();
            }
        });
    }

    private void processSuccessCodeRetrieval() {
        // Showing these fields only after a code has been sent keeps the user from submitting a
        // reset without a code.
        mCodeIsSent = true;

        llSendAgain.setVisibility(View.VISIBLE);
        etCode.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        etConfirmPassword.setVisibility(View.VISIBLE);

        runTimer();
    }

    /**
     * Called after each successful code request. The send button stays disabled until onFinish,
     * but Continue before a code is sent still bypasses the lock.
     */
    private void runTimer() {
        btnSendCode.setEnabled(false);

        tvCountDown.setVisibility(View.VISIBLE);
        setCountDownText(60);

        mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows as 59 seconds.
                setCountDownText((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The timer can fire after the fragment is detached, and touching the views or
                // resources would then be invalid.
                if (isAdded()) {
                    btnSendCode.setEnabled(true);
                    tvCountDown.setVisibility(View.GONE);
                }
            }
        };
        mTimer.start();
    }

    private void setCountDownText(final int seconds) {
        // Guards against getString on a detached fragment, since this is also called from timer
        // ticks.
        if (isAdded()) {
            tvCountDown.setText(getString(R.string.it_takes_some_time_to_deliver_a_message, seconds));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from reaching a destroyed fragment. The timer is null if no code was ever
        // requested.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
