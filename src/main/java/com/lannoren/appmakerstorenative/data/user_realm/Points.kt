/*
 * A user's points total with its detail entries; RealmUser.deleteCascade removes both.
 */
package com.lannoren.appmakerstorenative.data.user_realm

import io.realm.RealmList
import io.realm.RealmObject

open class Points : RealmObject() {
    var id: Long = 0
    var total: Int = 0
    var details: RealmList<PointDetails>? = null
}
