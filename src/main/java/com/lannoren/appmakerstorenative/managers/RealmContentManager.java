/*
 * Keeps the stored content in line with the server. initAppContent replaces the content and
 * status. updateAppStatus stores a new status and deletes gadgets that the status no longer lists.
 * getWidgetUpdates returns the listed gadgets that need fetching, and addGadgetToRealm stores a
 * fetched gadget in place of its old copy. All deletes go through deleteGadget, which removes a
 * gadget's child objects before the gadget itself.
 */
package com.lannoren.appmakerstorenative.managers;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.WidgetUpdates;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Writes the app content, the app status and the gadgets to Realm.
 */
public class RealmContentManager {

    /**
     * The instance holds no state; every method works on the Realm it is given.
     */
    private static final RealmContentManager INSTANCE = new RealmContentManager();

    public static RealmContentManager getInstance() {
        return INSTANCE;
    }

    public void initAppContent(Realm realm, final RealmAppContent content, final RealmAppStatus status) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Earlier content is deleted first, so a single RealmAppContent remains for
                // readers that take the first one.
                realm.delete(RealmAppContent.class);
                realm.insertOrUpdate(content);
                realm.insertOrUpdate(status);
            }
        });
    }

    public void updateAppStatus(Realm realm, final RealmAppStatus status) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // If the status lists ids 1 and 3 and gadgets 1, 2 and 3 are stored, gadget 2 is
                // deleted with its children.
                Set<Long> ids = new HashSet<>();
                for (WidgetUpdates update : status.getWidgetUpdates()) {
                    ids.add(update.getId());
                }
                // Gadgets the server no longer lists are dropped.
                for (RealmGadget gadget : new ArrayList<>(realm.where(RealmGadget.class).findAll())) {
                    if (!ids.contains(gadget.getId())) {
                        deleteGadget(gadget);
                    }
                }
                realm.insertOrUpdate(status);
            }
        });
    }

    /**
     * The status's gadgets that are not stored yet or are stored with another updatedAt.
     */
    public Set<WidgetUpdates> getWidgetUpdates(Realm realm, RealmAppStatus status) {
        Set<WidgetUpdates> updates = new LinkedHashSet<>();
        for (WidgetUpdates update : status.getWidgetUpdates()) {
            RealmGadget gadget = realm.where(RealmGadget.class).equalTo("id", update.getId()).findFirst();
            // A stored gadget with a null updatedAt is always refetched. A stored "A" against a
            // listed "B" is also returned, and an equal value is not. The result keeps the
            // status's order.
            if (gadget == null || gadget.getUpdatedAt() == null || !gadget.getUpdatedAt().equals(update.getUpdatedAt())) {
                updates.add(update);
            }
        }
        return updates;
    }

    public void addGadgetToRealm(Realm realm, final RealmGadget gadget) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The old copy is deleted with its children first, because insertOrUpdate on the
                // gadget alone would leave its former child objects in Realm.
                RealmGadget old = realm.where(RealmGadget.class).equalTo("id", gadget.getId()).findFirst();
                if (old != null) {
                    deleteGadget(old);
                }
                realm.insertOrUpdate(gadget);
            }
        });
    }

    /**
     * Must run inside the caller's transaction.
     */
    public void deleteAllGadgets(Realm realm) {
        // The results are copied first because deleting objects while iterating live results
        // changes them.
        for (RealmGadget gadget : new ArrayList<>(realm.where(RealmGadget.class).findAll())) {
            deleteGadget(gadget);
        }
    }

    private void deleteGadget(RealmGadget gadget) {
        if (gadget.getContentItems() != null) {
            // Iterates a copy because deleting an item removes it from the live list. An
            // information item deletes its own children through deleteCascade before it is deleted
            // itself.
            for (RealmObject item : new ArrayList<>(gadget.getContentItems())) {
                if (item instanceof RealmInformationItem) {
                    ((RealmInformationItem) item).deleteCascade();
                }
                item.deleteFromRealm();
            }
        }
        if (gadget.getItems() != null) {
            for (RealmObject item : new ArrayList<>(gadget.getItems())) {
                item.deleteFromRealm();
            }
        }
        if (gadget.getSettings() != null) {
            gadget.getSettings().deleteFromRealm();
        }
        // The gadget goes last because its lists and settings must still be readable by the steps
        // above.
        gadget.deleteFromRealm();
    }
}
