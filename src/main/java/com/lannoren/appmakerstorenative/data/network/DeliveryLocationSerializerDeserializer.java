/*
 * Converts DeliveryLocation to and from Gson trees. The helpers turn missing keys and JSON null
 * into Java null, so absent coordinates stay null instead of failing to parse.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.entity.DeliveryLocation;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads a location given either as {address, latitude, longitude} or as a plain address string;
 * writes the object form.
 */
public class DeliveryLocationSerializerDeserializer implements JsonSerializer<DeliveryLocation>, JsonDeserializer<DeliveryLocation> {

    private static final String ADDRESS = "address";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    @Override
    public JsonElement serialize(DeliveryLocation src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // Null fields become JsonNull entries in the tree.
        jsonObject.addProperty(ADDRESS, src.address);
        jsonObject.addProperty(LATITUDE, src.latitude);
        jsonObject.addProperty(LONGITUDE, src.longitude);
        return jsonObject;
    }

    @Override
    public DeliveryLocation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DeliveryLocation location = new DeliveryLocation();
        // Object form; a missing key leaves its field null.
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            location.address = getString(jsonObject, ADDRESS);
            location.latitude = getDouble(jsonObject, LATITUDE);
            location.longitude = getDouble(jsonObject, LONGITUDE);
        } else if (json.isJsonPrimitive()) {
            location.address = json.getAsString();
        }
        return location;
    }

    private static String getString(JsonObject jsonObject, String name) {
        JsonElement element = jsonObject.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Double getDouble(JsonObject jsonObject, String name) {
        JsonElement element = jsonObject.get(name);
        // getAsDouble also parses numeric strings, so "51.5" gives 51.5; text that is not a number
        // throws NumberFormatException.
        return element == null || element.isJsonNull() ? null : element.getAsDouble();
    }
}
