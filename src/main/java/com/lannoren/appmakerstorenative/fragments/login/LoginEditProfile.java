/*
 * Lets the signed-in user edit their name and email. The form starts with the stored user's values
 * from the user Realm. Save sends an UpdateProfileRequest through the spice manager, which stores
 * the returned user before the listener runs; on success the host activity finishes with
 * RESULT_OK.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.UpdateProfileRequest;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.managers.RealmUtils;

import io.realm.Realm;

public class LoginEditProfile extends BaseAppFragment {

    public static LoginEditProfile newInstance() {
        return new LoginEditProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_edit_profile, container, false);
        EditText etName = rootView.findViewById(R.id.etName);
        EditText etEmail = rootView.findViewById(R.id.etEmail);
        // The user Realm is opened here only to read the starting values into the fields.
        Realm realm = RealmUtils.getUserRealm();
        RealmUser user = realm.where(RealmUser.class).findFirst();
        // With no stored user the fields start empty, and Save still sends whatever has been
        // typed.
        if (user != null) {
            etName.setText(user.getName());
            etEmail.setText(user.getEmail());
        }
        // The Realm is closed only after the values have been copied into the fields, because the
        // managed user cannot be read once its Realm is closed.
        realm.close();

        // The field text is read when Save is tapped, not when the view is built, so the user's
        // edits are sent.
        rootView.findViewById(R.id.btnSave).setOnClickListener(v -> getSpiceManager().execute(
                new UpdateProfileRequest(getActivity(), etName.getText().toString(), etEmail.getText().toString()),
                new BaseErrorRequestListener<RealmUser>(getActivity()) {
                    @Override
                    public void onRequestSuccess(RealmUser updated) {
                        // The request completes asynchronously, so the fragment may have left its
                        // activity by then; the null check skips setResult and finish in that
                        // case.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }));
        return rootView;
    }
}
