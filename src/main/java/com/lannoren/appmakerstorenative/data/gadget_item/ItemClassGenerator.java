/*
 * Maps a gadget key to a Realm item class in this package by name, so "loyalty_card" gives
 * RealmLoyaltyCardItem; if no such class loads, it prints the error and returns null.
 */
package com.lannoren.appmakerstorenative.data.gadget_item;

import io.realm.RealmObject;

import org.apache.commons.lang3.text.WordUtils;

public class ItemClassGenerator {

    private static final String PACKAGE_NAME = ItemClassGenerator.class.getPackage().getName();

    public static <T extends RealmObject> Class<T> getRealmItemClassForGadgetKey(String gadgetKey) {
        Class<T> realmClazz = null;
        String className = PACKAGE_NAME + ".Realm" + WordUtils.capitalizeFully(gadgetKey, '_').replace("_", "") + "Item";
        try {
            realmClazz = (Class<T>) Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realmClazz;
    }

}
