/*
 * One named custom field of a user; RealmUserDeserializer leaves its id at 0.
 */
package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject

open class EndUserCustomField : RealmObject() {
    var id: Long = 0
    var name: String? = null
    var value: String? = null
}
