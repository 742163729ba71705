/*
 * Checks CountryDeserializer through a Gson instance that has it registered for Country. The tests
 * cover how phone_code is read in each of its JSON shapes, and show that a country without a name
 * is not produced at all while a missing iso2 is allowed.
 */
package com.lannoren.appmakerstorenative.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannoren.appmakerstorenative.data.realm.Country;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class CountryDeserializerTest {

    /**
     * Only Country goes through the custom deserializer; every other type keeps Gson's default
     * handling.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Country.class, new CountryDeserializer()).create();

    private Country parse(String json) {
        return gson.fromJson(json, Country.class);
    }

    @Test
    public void phoneCodeAsStringArrayOrMissing() {
        Country string = parse("{\"id\":1,\"name\":\"France\",\"iso2\":\"FR\",\"phone_code\":\"+33\"}");
        assertEquals(1L, string.getId());
        assertEquals("France", string.getName());
        assertEquals("FR", string.getIso2());
        assertEquals("+33", string.getPhoneCode());

        // From an array phone_code only the first element is kept, so ["+1","+2"] gives "+1"; an
        // empty array and a missing field both give null.
        assertEquals("+1", parse("{\"id\":2,\"name\":\"Canada\",\"iso2\":\"CA\",\"phone_code\":[\"+1\",\"+2\"]}").getPhoneCode());
        assertNull(parse("{\"id\":3,\"name\":\"None\",\"iso2\":\"--\",\"phone_code\":[]}").getPhoneCode());
        assertNull(parse("{\"id\":4,\"name\":\"Nowhere\",\"iso2\":\"NW\"}").getPhoneCode());
    }

    @Test
    public void missingNameGivesNull() {
        // Without a name the deserializer returns null for the whole country, not a Country whose
        // name is null.
        assertNull(parse("{\"id\":5,\"iso2\":\"XX\",\"phone_code\":\"+9\"}"));
        // iso2 is not required: null or absent, the country is still parsed.
        assertNull(parse("{\"id\":6,\"name\":\"Nowhere\",\"iso2\":null}").getIso2());
        assertEquals("Somewhere", parse("{\"id\":7,\"name\":\"Somewhere\"}").getName());
    }
}
