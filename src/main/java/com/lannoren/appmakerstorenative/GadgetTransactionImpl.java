/*
 * Opens a gadget screen by starting GadgetActivity with GadgetFragment and a parameter bundle
 * built from two ids.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;

import com.lannoren.appmakerstorenative.gadgets.GadgetFragment;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

public class GadgetTransactionImpl {

    private final Activity mActivity;

    public GadgetTransactionImpl(Activity activity) {
        mActivity = activity;
    }

    public void onNewGadgetSelected(String key, long id) {
        openGadget(key, id, id, true);
    }

    // isItem opens the gadget at that item; otherwise itemId is the sub-gadget to open.
    public void openGadget(String key, long gadgetId, long itemId, boolean isItem) {
        // Example: openGadget(k, 5, 9, true) passes (5, 9); with isItem false it passes (9, 9);
        // onNewGadgetSelected(k, 5) passes (5, 5).
        long id = isItem ? gadgetId : itemId;
        mActivity.startActivity(GadgetActivity.getStartIntent(mActivity, GadgetFragment.class.getName(),
                GadgetParamBundle.create(id, isItem ? itemId : id)));
    }
}
