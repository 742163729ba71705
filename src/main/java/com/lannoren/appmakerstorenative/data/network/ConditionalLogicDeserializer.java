/*
 * Gson deserializer that does not parse conditional-logic JSON; it stores the raw JSON text in a
 * ConditionalLogicContainer and leaves the structure to whatever reads the container.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.realm.ConditionalLogicContainer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ConditionalLogicDeserializer implements JsonDeserializer<ConditionalLogicContainer> {

    @Override
    public ConditionalLogicContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ConditionalLogicContainer container = new ConditionalLogicContainer();
        // toString gives compact JSON, so the response's original whitespace is not kept.
        container.setJson(json.toString());
        return container;
    }
}
