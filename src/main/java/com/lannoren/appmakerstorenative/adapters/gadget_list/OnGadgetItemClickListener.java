/*
 * Callback that GadgetListBaseAdapter calls with the gadget of a tapped row.
 */
package com.lannoren.appmakerstorenative.adapters.gadget_list;

import com.lannoren.appmakerstorenative.data.realm.RealmGadget;

public interface OnGadgetItemClickListener {
    void onGadgetClicked(RealmGadget gadget);
}
