/*
 * Shows the signed-in user's profile text with edit and logout buttons. The text is rebuilt from
 * the user Realm on every resume, so changes saved in the edit screen show when this screen
 * returns.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.ShowUserActivity;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.managers.RealmUtils;

import io.realm.Realm;

public class LoginProfileMenuFragment extends BaseAppFragment {

    private TextView tvUser;

    public static LoginProfileMenuFragment newInstance() {
        return new LoginProfileMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_profile, container, false);
        tvUser = rootView.findViewById(R.id.tvUser);
        rootView.findViewById(R.id.btnEdit).setOnClickListener(v -> ShowUserActivity.startWithEditProfile(this));
        // Logout only reports the custom result code to the calling activity and closes this one;
        // the caller does the actual logging out.
        rootView.findViewById(R.id.btnLogout).setOnClickListener(v -> {
            getActivity().setResult(ShowUserActivity.RESULT_LOGOUT);
            getActivity().finish();
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Realm realm = RealmUtils.getUserRealm();
        // Only the first stored user is read; with none stored, the text view keeps its layout
        // text.
        RealmUser user = realm.where(RealmUser.class).findFirst();
        if (user != null) {
            // A user without a points object shows 0 as the total.
            tvUser.setText(getString(R.string.user_profile, user.getName(), user.getEmail(), user.getPhone(),
                    user.getPoints() == null ? 0 : user.getPoints().getTotal()));
        }
        // getUserRealm opens an instance that its caller must close; the user is read before this
        // line because a Realm object can't be read once its Realm is closed.
        realm.close();
    }
}
