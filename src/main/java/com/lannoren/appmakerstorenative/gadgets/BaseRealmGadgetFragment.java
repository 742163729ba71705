/*
 * Base class for gadget screens whose data lives in Realm. onCreate reads a gadget id and a parent
 * id from the arguments, so the query helpers only work after it has run. The helpers use those
 * ids to look up the gadget, its settings and its items, each of which may be null when nothing
 * matches. The subgadgets container is filled with a SubGadgetFragment, either alone or together
 * with a replacement of the main container in one transaction.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lannoren.appmakerstorenative.BaseAppFragment;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.GadgetSettings;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;
import com.lannoren.appmakerstorenative.fragments.SubGadgetFragment;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.view.ActionBarUtils;

import io.realm.RealmObject;

import java.util.List;

public abstract class BaseRealmGadgetFragment extends BaseAppFragment {

    private long mGadgetId;
    /**
     * Id of the current item inside the gadget. It equals the gadget id at the root level and can
     * be changed through setParentId.
     */
    private long mParentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mGadgetId = GadgetParamBundle.getGadgetId(getArguments());
        mParentId = GadgetParamBundle.getParentId(getArguments());

    }

    protected RealmGadget getRealmGadget() {
        // findFirst returns null when no gadget has this id, so callers check for null.
        return getRealm().where(RealmGadget.class).equalTo("id", getGadgetId()).findFirst();
    }

    protected GadgetSettings getGadgetSettings() {
        final RealmGadget gadget = getRealmGadget();
        if (gadget != null) {
            return gadget.getSettings();
        }

        return null;
    }

    /**
     * Finds an item of the given Realm class by gadget id and current parent id.
     */
    protected <T extends RealmObject> T getContentGadgetItem(Class<T> clazz) {
        return getRealm().where(clazz).equalTo("gadgetId", getGadgetId()).equalTo("id", getParentId()).findFirst();
    }

    protected RealmGadgetItem getGadgetItem() {
        return getGadgetItem(getGadgetId(), getParentId());
    }

    protected RealmGadgetItem getGadgetItem(long gadgetId, long itemId) {
        return getRealm().where(RealmGadgetItem.class).equalTo("gadgetId", gadgetId).equalTo("id", itemId).findFirst();
    }

    public void initRootSubgadgets() {
        final RealmGadget realmGadget = getRealmGadget();
        if (realmGadget != null) {
            initSubgadgets(realmGadget.getSubGadgetIds());
        }
    }

    public void setDefaultTitle() {
        final RealmGadget realmGadget = getRealmGadget();
        if (realmGadget != null)
            ActionBarUtils.setTitle(getActivity(), realmGadget.getTitle());
    }

    public void initCurrentSubgadgets() {
        final RealmGadgetItem gadgetItem = getGadgetItem();
        if (gadgetItem != null) {
            initSubgadgets(gadgetItem.getSubGadgetIds());
        }
    }

    public void initSubgadgets(List<RealmLong> subGadgetIds) {
        Fragment subFragment = SubGadgetFragment.newInstance(getArguments(), subGadgetIds);
        // commitAllowingStateLoss lets this run after the host state is saved, but the change may
        // then be lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.subgadgets, subFragment).commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, boolean isAddToBackStack) {
        replaceFragment(fragment, isAddToBackStack, null);
    }

    /**
     * subGadgetIds may be null when coming from the two-argument overload. A null fragment does
     * nothing.
     */
    public void replaceFragment(Fragment fragment, boolean isAddToBackStack, List<RealmLong> subGadgetIds) {
        if (fragment != null) {

            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }

            // Overwrites any gadget_id already in the target's arguments with this fragment's
            // gadget id.
            args.putLong("gadget_id", getGadgetId());

            final FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.container, fragment);
            // The sub-gadget fragment is built from this fragment's arguments, not from the new
            // fragment's.
            final Fragment subFragment = SubGadgetFragment.newInstance(getArguments(), subGadgetIds);
            transaction.replace(R.id.subgadgets, subFragment);

            if (isAddToBackStack) {
                transaction.addToBackStack(null);
            }

            // Unlike initSubgadgets, this uses plain commit, so calling it after state is saved
            // throws.
            transaction.commit();
        }
    }

    public boolean isRootLevel() {
        // For example, gadget 5 with parent 5 is root, and after setParentId(8) it is not.
        return getParentId() == getGadgetId();
    }

    public long getGadgetId() {
        return mGadgetId;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }

    public long getParentId() {
        return mParentId;
    }
}
