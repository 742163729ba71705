/*
 * Gadget list adapter that draws each row with item_gadget_new_york; all other behaviour comes
 * from GadgetListBaseAdapter.
 */
package com.lannoren.appmakerstorenative.adapters.gadget_list;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;

public class GadgetListAdapterNewYork extends GadgetListBaseAdapter {

    public GadgetListAdapterNewYork(Context context) {
        super(context, R.layout.item_gadget_new_york);
    }
}
