/*
 * One entry in a user's points: an amount and its description.
 */
package com.lannoren.appmakerstorenative.data.user_realm

import io.realm.RealmObject

open class PointDetails : RealmObject() {
    var id: Long = 0
    var amount: Int = 0
    var description: String? = null
}
