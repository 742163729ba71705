/*
 * Shows a gadget's sub-gadgets as a vertical list. newInstance copies the RealmLong ids into a
 * plain long array in the arguments, because a Bundle cannot hold Realm objects. onCreateView
 * looks up each id in the fragment's Realm and passes the gadgets it finds to a
 * GadgetListAdapterLondon. Tapping a gadget opens it through GadgetTransactionImpl, using that
 * gadget's key and id.
 */
package com.lannoren.appmakerstorenative.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.GadgetTransactionImpl;
import com.lannoren.appmakerstorenative.adapters.gadget_list.GadgetListAdapterLondon;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;

import java.util.ArrayList;
import java.util.List;

public class SubGadgetFragment extends BaseAppFragment {

    public static SubGadgetFragment newInstance(Bundle args, List<RealmLong> subGadgetIds) {
        // Copies the caller's bundle, so adding sub_gadget_ids leaves the original unchanged; a
        // null args starts from an empty bundle.
        Bundle fragmentArgs = args == null ? new Bundle() : new Bundle(args);
        // A null id list gives an empty array, and the fragment then shows an empty list.
        long[] ids = new long[subGadgetIds == null ? 0 : subGadgetIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = subGadgetIds.get(i).getValue();
        }
        fragmentArgs.putLongArray("sub_gadget_ids", ids);
        SubGadgetFragment fragment = new SubGadgetFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<RealmGadget> gadgets = new ArrayList<>();
        // Gadgets appear in the same order as the ids that were passed to newInstance.
        for (long id : getArguments().getLongArray("sub_gadget_ids")) {
            RealmGadget gadget = getRealm().where(RealmGadget.class).equalTo("id", id).findFirst();
            // Ids with no stored gadget are skipped, so for ids {5, 9} where only 9 is stored, the
            // list has one row.
            if (gadget != null) {
                gadgets.add(gadget);
            }
        }
        GadgetListAdapterLondon adapter = new GadgetListAdapterLondon(getActivity());
        adapter.setOnGadgetItemClickListener(gadget ->
                new GadgetTransactionImpl(getActivity()).onNewGadgetSelected(gadget.getKey(), gadget.getId()));
        adapter.setData(gadgets);
        // The RecyclerView is built in code and returned as the whole view, and container is not
        // used.
        RecyclerView rvGadgets = new RecyclerView(getActivity());
        rvGadgets.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGadgets.setAdapter(adapter);
        return rvGadgets;
    }
}
