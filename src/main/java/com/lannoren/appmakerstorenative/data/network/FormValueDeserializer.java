/*
 * Gson deserializer that fills exactly one of FormValue.value and FormValue.values, depending on
 * whether the JSON is an array.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.entity.program.FormValue;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A primitive becomes FormValue.value, an array FormValue.values; any other JSON is kept as its
 * text in value.
 */
public class FormValueDeserializer implements JsonDeserializer<FormValue> {

    @Override
    public FormValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        FormValue formValue = new FormValue();
        if (json.isJsonArray()) {
            formValue.values = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                formValue.values.add(asString(element));
            }
        } else {
            formValue.value = asString(json);
        }
        return formValue;
    }

    /**
     * Null stays null; primitives give their text, so 3 becomes "3" and true becomes "true";
     * objects and nested arrays keep their JSON text. Example: [1, null, {}] gives values "1",
     * null and "{}".
     */
    private static String asString(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
