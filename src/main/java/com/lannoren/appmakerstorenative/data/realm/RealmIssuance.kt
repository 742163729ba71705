/*
 * Realm row keyed by id that holds a code for the gadget given by gadgetId.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmIssuance : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    @SerializedName("gadget_id")
    var gadgetId: Long = 0
    var code: String? = null
}
