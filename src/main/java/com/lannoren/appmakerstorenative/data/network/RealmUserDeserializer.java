/*
 * Reads a user from JSON in two passes. A plain Gson reads every field except custom_fields, and
 * the custom_fields object is then turned by hand into a list of EndUserCustomField. The result is
 * an unmanaged RealmUser that has not been written to any Realm.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.realm.EndUserCustomField;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The user's custom fields come as one object of name to value; each becomes an EndUserCustomField.
 */
public class RealmUserDeserializer implements JsonDeserializer<RealmUser> {

    /**
     * This plain Gson has no custom adapters registered, so parsing RealmUser.class with it does
     * not call back into this deserializer.
     */
    private static final Gson GSON = new Gson();

    @Override
    public RealmUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Works on a copy, so removing custom_fields leaves the caller's tree as it was;
        // getAsJsonObject throws if the top level is not an object.
        JsonObject userJson = json.getAsJsonObject().deepCopy();
        JsonElement customFields = userJson.remove("custom_fields");
        // custom_fields was removed first, because a name-to-value object cannot be read into the
        // RealmList field; Gson expects an array there and would throw.
        RealmUser user = GSON.fromJson(userJson, RealmUser.class);
        // When custom_fields is missing, null or not an object, customFields stays null, because
        // the key was removed before the plain parse.
        if (customFields != null && customFields.isJsonObject()) {
            RealmList<EndUserCustomField> fields = new RealmList<>();
            for (Map.Entry<String, JsonElement> entry : customFields.getAsJsonObject().entrySet()) {
                EndUserCustomField field = new EndUserCustomField();
                field.setName(entry.getKey());
                // Each value is kept as text, so {"size": 42} gives the value "42" and a JSON null
                // gives null; an object value makes getAsString throw, and each field's id stays
                // 0.
                field.setValue(entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                fields.add(field);
            }
            user.setCustomFields(fields);
        }
        return user;
    }
}
