/*
 * Realm record of a country keyed by id, with its name, a separate search name, an ISO code and a
 * phone code. The id-only constructor builds a record that holds just the key.
 */
package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Country() : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var name: String? = null
    var nameSearch: String? = null
    var iso2: String? = null
    var phoneCode: String? = null

    constructor(id: Long) : this() {
        this.id = id
    }

    class CountryList : ArrayList<Country>()
}
