/*
 * Shows one level of a gadget's tree as a titled list and opens the next level as a new
 * GadgetFragment. At root level it lists the gadget's items. Below root it shows an information
 * item's title, description and child items, or only the title of a plain gadget item. Rows are
 * the gadget items followed by the child items, and a click resolves its position against the two
 * lists in that order.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import java.util.ArrayList;
import java.util.List;

public class GadgetFragment extends BaseRealmGadgetFragment {

    private final List<RealmGadgetItem> mItems = new ArrayList<>();
    /**
     * At root level only mItems is filled and below root only mChildItems, since the branches
     * above fill one list each.
     */
    private final List<RealmInformationItem> mChildItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget, container, false);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        // The fields outlive the view, and onCreateView runs again whenever the view is rebuilt.
        // Without clearing, each return to this fragment would append the rows a second time.
        mItems.clear();
        mChildItems.clear();
        setDefaultTitle();
        if (isRootLevel()) {
            RealmGadget gadget = getRealmGadget();
            if (gadget != null) {
                tvTitle.setText(gadget.getTitle());
                if (gadget.getItems() != null) {
                    mItems.addAll(gadget.getItems());
                }
            }
            initRootSubgadgets();
        } else {
            // An information content item takes precedence; otherwise only the plain gadget item's
            // title is shown, with no rows from this branch.
            RealmInformationItem informationItem = getContentGadgetItem(RealmInformationItem.class);
            if (informationItem != null) {
                tvTitle.setText(informationItem.getTitle());
                ((TextView) rootView.findViewById(R.id.tvDescription)).setText(informationItem.getDescription());
                if (informationItem.getItems() != null) {
                    mChildItems.addAll(informationItem.getItems());
                }
            } else {
                RealmGadgetItem item = getGadgetItem();
                if (item != null) {
                    tvTitle.setText(item.getTitle());
                }
            }
            initCurrentSubgadgets();
        }
        for (RealmGadgetItem item : mItems) {
            adapter.add(item.getTitle());
        }
        for (RealmInformationItem childItem : mChildItems) {
            adapter.add(childItem.getTitle());
        }
        ListView lvItems = rootView.findViewById(R.id.lvItems);
        lvItems.setAdapter(adapter);
        lvItems.setOnItemClickListener((parent, view, position, id) -> {
            GadgetFragment fragment = new GadgetFragment();
            // With 3 gadget items and 2 child items, position 1 opens mItems.get(1) and position 4
            // opens mChildItems.get(4 - 3) = the second child. Only gadget items pass their
            // sub-gadget ids on to the next level.
            if (position < mItems.size()) {
                RealmGadgetItem item = mItems.get(position);
                fragment.setArguments(GadgetParamBundle.create(getGadgetId(), item.getId()));
                replaceFragment(fragment, true, item.getSubGadgetIds());
            } else {
                fragment.setArguments(GadgetParamBundle.create(getGadgetId(), mChildItems.get(position - mItems.size()).getId()));
                replaceFragment(fragment, true);
            }
        });
        return rootView;
    }
}
