/*
 * Uses one request for both steps of phone confirmation. The send button passes a null code, which
 * asks for a code to be sent and keeps the screen open. The confirm button passes the typed code,
 * and only that step's success closes the activity. The caller starts it through
 * startInActivityForResult and reads the result for request code 52.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import android.app.Activity;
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
import com.lannoren.appmakerstorenative.data.network.request.PhoneConfirmRequest;

// Ends RESULT_OK once the phone is confirmed; Back leaves RESULT_CANCELED
public class PhoneConfirmFragment extends BaseAppFragment {

    public static void startInActivityForResult(Fragment fragment) {
        // GadgetActivity hosts this fragment by its class name and gets no arguments; the caller's
        // onActivityResult must match request code 52.
        fragment.startActivityForResult(GadgetActivity.getStartIntent(fragment.getActivity(),
                PhoneConfirmFragment.class.getName(), null), 52);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_confirm, container, false);
        EditText code = view.findViewById(R.id.etConfirmCode);
        view.findViewById(R.id.btnSendCode).setOnClickListener(v -> execute(null));
        // The code is read from the field when the button is clicked, not when the view is built.
        view.findViewById(R.id.btnConfirmPhone).setOnClickListener(v -> execute(code.getText().toString()));
        return view;
    }

    private void execute(String code) {
        getSpiceManager().execute(new PhoneConfirmRequest(getActivity(), code), new BaseErrorRequestListener<Void>(getActivity()) {
            @Override
            public void onRequestSuccess(Void result) {
                Activity activity = getActivity();
                // A send-code success has a null code and changes nothing. A null activity means
                // the fragment left its activity before the reply came.
                if (code != null && activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }
}
