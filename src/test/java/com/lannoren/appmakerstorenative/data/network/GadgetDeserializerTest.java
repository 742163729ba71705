/*
 * Checks GadgetDeserializer through Gson. The gadget's key selects which typed content items are
 * built from its items array, every item in the tree is tagged with the gadget's id, and search
 * fields are filled with upper-case copies of the text. It also covers the finished flag, which is
 * false for admob and for blocked gadgets, and the cases in which no content items are made.
 */
package com.lannoren.appmakerstorenative.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmAdmobItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class GadgetDeserializerTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(RealmGadget.class, new GadgetDeserializer()).create();

    /**
     * Wraps the given items JSON in a gadget with id 5 and sub gadget ids 7 and 8, so each test
     * can check that 5 reaches the items as their gadget id.
     */
    private RealmGadget parse(String key, String items) {
        return gson.fromJson("{\"id\":5,\"key\":\"" + key + "\",\"title\":\"Info\",\"sub_gadget_ids\":[7,8],"
                + "\"items\":" + items + "}", RealmGadget.class);
    }

    @Test
    public void informationGadgetGetsTypedTaggedSearchableItems() {
        RealmGadget gadget = parse("information", "[{\"id\":11,\"title\":\"Hello\",\"description\":\"Big world\","
                + "\"items\":[{\"id\":12,\"title\":\"Child\",\"items\":[{\"id\":13,\"title\":\"Grandchild\"}]}]}]");

        assertTrue(gadget.isFinished());
        assertEquals(2, gadget.getSubGadgetIds().size());
        // Sub gadget ids come back as wrapped values, read with getValue, in JSON order.
        assertEquals(7L, gadget.getSubGadgetIds().get(0).getValue());
        // getItems holds the raw items and getContentItems holds the typed ones; both carry gadget
        // id 5.
        assertEquals(5L, gadget.getItems().get(0).getGadgetId());
        RealmInformationItem item = (RealmInformationItem) gadget.getContentItems().get(0);
        assertEquals(5L, item.getGadgetId());
        // The search fields are upper-cased copies, so "Hello" becomes "HELLO" and "Big world"
        // becomes "BIG WORLD".
        assertEquals("HELLO", item.getTitleSearch());
        assertEquals("BIG WORLD", item.getDescriptionSearch());
        // Nested items are typed and tagged as well, down to the grandchild two levels in.
        RealmInformationItem child = item.getItems().get(0);
        assertEquals(5L, child.getGadgetId());
        assertEquals("CHILD", child.getTitleSearch());
        RealmInformationItem grandchild = child.getItems().get(0);
        assertEquals(5L, grandchild.getGadgetId());
        assertEquals("GRANDCHILD", grandchild.getTitleSearch());
    }

    @Test
    public void mainScreenAndBlockedGadgetsAreNotFinished() {
        // The admob key yields a RealmAdmobItem with main_ad_unit_id read, and the gadget is not
        // finished.
        RealmGadget admob = parse("admob", "[{\"id\":21,\"app_id\":\"app\",\"main_ad_unit_id\":\"unit\"}]");
        assertFalse(admob.isFinished());
        assertEquals("unit", ((RealmAdmobItem) admob.getContentItems().get(0)).getMainAdUnitId());

        // A blocked gadget with no items field at all still parses and is not finished.
        RealmGadget blocked = gson.fromJson("{\"id\":6,\"key\":\"information\",\"is_blocked\":true}", RealmGadget.class);
        assertFalse(blocked.isFinished());
    }

    @Test
    public void unknownKeyStillTagsItemsAndEmptyItemsSetNothing() {
        // An unknown key builds no content items, but the raw items still get the gadget id.
        RealmGadget unknown = parse("no_such", "[{\"id\":31,\"title\":\"Plain\"}]");
        assertNull(unknown.getContentItems());
        assertEquals(5L, unknown.getItems().get(0).getGadgetId());

        // An empty array and JSON null both leave the content items null; the empty array gives an
        // empty raw list.
        RealmGadget empty = parse("information", "[]");
        assertNull(empty.getContentItems());
        assertEquals(0, empty.getItems().size());
        assertNull(parse("information", "null").getContentItems());
    }
}
