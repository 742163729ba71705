/*
 * Gson deserializer that flattens error details into a map of field name to one message string,
 * joining arrays with commas.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Details come as {"field": ["message", ...]} or {"field": "message"}, or as one plain string.
 */
public class ErrorDetailsDeserializer implements JsonDeserializer<ErrorResponse.Details> {

    @Override
    public ErrorResponse.Details deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ErrorResponse.Details details = new ErrorResponse.Details();
        // Keys keep their JSON order in the LinkedHashMap. Example: {"email": ["is blank", "is
        // invalid"]} gives email mapped to "is blank, is invalid".
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                details.messages.put(entry.getKey(), join(entry.getValue()));
            }
        } else if (!json.isJsonNull()) {
            details.messages.put("base", join(json));
        }
        return details;
    }

    private String join(JsonElement element) {
        if (!element.isJsonArray()) {
            // Non-array values go through getAsString, so a nested object here throws.
            return element.getAsString();
        }
        StringBuilder text = new StringBuilder();
        for (JsonElement message : element.getAsJsonArray()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(message.getAsString());
        }
        return text.toString();
    }
}
