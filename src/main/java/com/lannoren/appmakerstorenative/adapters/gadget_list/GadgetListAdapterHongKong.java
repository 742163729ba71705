/*
 * Gadget list adapter that draws each row with item_gadget_hong_kong; all other behaviour comes
 * from GadgetListBaseAdapter.
 */
package com.lannoren.appmakerstorenative.adapters.gadget_list;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;

public class GadgetListAdapterHongKong extends GadgetListBaseAdapter {

    public GadgetListAdapterHongKong(Context context) {
        super(context, R.layout.item_gadget_hong_kong);
    }
}
