/*
 * Builds a Country from a Gson JSON object, with id and name as required keys and iso2 and
 * phone_code as optional ones. Gson calls deserialize whenever this adapter is registered for
 * Country, and input that lacks the name or id key yields null instead of a Country.
 */
package com.lannoren.appmakerstorenative.data.network

import com.lannoren.appmakerstorenative.data.realm.Country
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class CountryDeserializer : JsonDeserializer<Country> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Country? {
        if (json == null) return null

        val jsonObject = json.asJsonObject

        // Both keys must be present, or no Country is built.
        if (jsonObject[NAME] == null || jsonObject[ID] == null) return null

        val name = jsonObject[NAME].asString
        // A missing iso2 key and a JSON null value both leave iso2 null.
        val iso2 = jsonObject[ISO2]?.takeUnless { it.isJsonNull }?.asString
        val id = jsonObject[ID].asLong

        var phoneCode: String? = null
        val phoneCodeElement = jsonObject[PHONE_CODE]
        // phone_code may be a string or an array; for an array only the first entry is kept, so
        // ["44","1"] gives "44", while an empty array leaves null.
        when {
            phoneCodeElement == null || phoneCodeElement.isJsonNull -> phoneCode = null
            phoneCodeElement.isJsonArray -> {
                val phoneCodes = phoneCodeElement.asJsonArray
                if (phoneCodes.size() > 0) {
                    phoneCode = phoneCodes.get(0).asString
                }
            }
            else -> phoneCode = phoneCodeElement.asString
        }

        val country = Country(id)
        country.name = name
        country.phoneCode = phoneCode
        country.iso2 = iso2

        return country
    }

    companion object {

        private val NAME = "name"
        private val PHONE_CODE = "phone_code"
        private val ISO2 = "iso2"
        private val ID = "id"
    }
}
