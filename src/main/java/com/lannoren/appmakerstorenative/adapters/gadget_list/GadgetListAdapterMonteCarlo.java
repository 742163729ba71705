/*
 * Gadget list adapter that draws each row with item_gadget_monte_carlo; all other behaviour comes
 * from GadgetListBaseAdapter.
 */
package com.lannoren.appmakerstorenative.adapters.gadget_list;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;

public class GadgetListAdapterMonteCarlo extends GadgetListBaseAdapter {

    public GadgetListAdapterMonteCarlo(Context context) {
        super(context, R.layout.item_gadget_monte_carlo);
    }
}
