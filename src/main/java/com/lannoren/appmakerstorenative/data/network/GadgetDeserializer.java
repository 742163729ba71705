/*
 * Turns a gadget JSON object into a RealmGadget together with its typed content items. The gadget
 * itself is parsed by a separate static Gson that lacks this deserializer. Its items array is then
 * parsed element by element into the class chosen from the gadget key. Every parsed item, and each
 * nested child item, gets the gadget's ID, and items that support search get their search fields
 * uppercased.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.entity.DeliveryLocation;
import com.lannoren.appmakerstorenative.data.gadget_item.ItemClassGenerator;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmChildItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmSearchableItem;
import com.lannoren.appmakerstorenative.data.realm.ConditionalLogicContainer;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;
import com.lannoren.appmakerstorenative.data.realm.RealmString;
import com.lannoren.appmakerstorenative.utils.NotIncludedGadget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Type;

public class GadgetDeserializer implements JsonDeserializer<RealmGadget> {

    /**
     * Built once, lazily, and shared by all instances. It must not register GadgetDeserializer, or
     * parsing RealmGadget with it would call back into this method endlessly.
     */
    private static Gson sGson;

    @Override
    public RealmGadget deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        Gson gson = getGson();
        RealmGadget gadget = gson.fromJson(json, RealmGadget.class);
        // A gadget counts as finished only when NotIncludedGadget reports its key as finished and
        // the gadget is not blocked.
        gadget.setFinished(NotIncludedGadget.isFinished(gadget.getKey()) && !gadget.isBlocked());
        // Anything other than an array under "items", including a missing key or a JSON null,
        // yields null and skips all item handling.
        JsonArray itemsJsonArray = jsonObject.get("items") instanceof JsonArray ? jsonObject.getAsJsonArray("items") : null;
        if (itemsJsonArray != null && !itemsJsonArray.isJsonNull() && itemsJsonArray.size() > 0) {
            // A null class means no matching item class exists; content items are then left unset,
            // but the typed gadget items below still get the gadget ID.
            Class<? extends RealmObject> realmItemClass = ItemClassGenerator.getRealmItemClassForGadgetKey(gadget.getKey());
            if (realmItemClass != null) {
                RealmList<RealmObject> items =  new RealmList<>();
                for (JsonElement itemJson : itemsJsonArray) {
                    // Each element is parsed with the plain Gson into the gadget-specific class,
                    // not through the outer deserialization context.
                    RealmObject realmObject = gson.fromJson(itemJson, realmItemClass);
                    items.add(realmObject);
                    addGadgetIdToItem(realmObject, gadget.getId());
                }
                gadget.setContentItems(items);
            }
            // Runs only when the items array is non-empty, because it sits inside that check.
            if (gadget.getItems() != null) {
                for (RealmGadgetItem item : gadget.getItems()) {
                    addGadgetIdToItem(item, gadget.getId());
                }
            }
        }
        return gadget;
    }

    private Gson getGson() {
        if (sGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(ConditionalLogicContainer.class, new ConditionalLogicDeserializer());
            gsonBuilder.registerTypeAdapter(DeliveryLocation.class, new DeliveryLocationSerializerDeserializer())
                    .registerTypeAdapter(new TypeToken<RealmList<RealmLong>>(){}.getType(), new RealmListLongDeserializer())
                    .registerTypeAdapter(new TypeToken<RealmList<RealmString>>(){}.getType(), new RealmListStringDeserializer());
            sGson = gsonBuilder.create();
        }
        return sGson;
    }

    /**
     * Top-level items get the ID and the search update here; container items then pass their
     * children to the recursive walk.
     */
    private void addGadgetIdToItem(RealmObject realmObject, long gadgetId) {
        if (realmObject instanceof RealmItem) {
            RealmItem realmItem = (RealmItem) realmObject;
            realmItem.setGadgetId(gadgetId);
            updateSearchable(realmItem);
        }

        if (realmObject instanceof RealmChildItem) {
            setChildItemsGadgetId((RealmChildItem) realmObject, gadgetId);
        }
    }

    private void updateSearchable(RealmItem realmObject) {
        if (realmObject instanceof RealmSearchableItem) {
            ((RealmSearchableItem) realmObject).updateSearchFieldsToUpperCase();
        }
    }

    /**
     * Recurses through nested containers to any depth, giving every descendant the same gadget ID
     * as the root item.
     */
    private void setChildItemsGadgetId(RealmChildItem realmObject, long gadgetId) {
        if (realmObject.getItems() != null) {
            for (RealmItem realmItem : realmObject.getItems()) {
                realmItem.setGadgetId(gadgetId);
                if (realmItem instanceof RealmChildItem) {
                    setChildItemsGadgetId((RealmChildItem) realmItem, gadgetId);
                }
                updateSearchable(realmItem);
            }
        }
    }
}
