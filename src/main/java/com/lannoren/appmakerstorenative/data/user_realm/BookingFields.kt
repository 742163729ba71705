/*
 * User Realm row keyed by id with a name and a phone number.
 */
package com.lannoren.appmakerstorenative.data.user_realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class BookingFields : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var name: String? = null
    var phone: String? = null
}
