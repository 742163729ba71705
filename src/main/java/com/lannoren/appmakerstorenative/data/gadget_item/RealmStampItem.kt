package com.lannoren.appmakerstorenative.data.gadget_item

import com.google.gson.annotations.SerializedName
import com.lannoren.appmakerstorenative.data.realm.RealmIssuance
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmStampItem : RealmObject(), RealmItem {
    @PrimaryKey
    var id: Long = 0
    override var gadgetId: Long = 0
    var title: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    // Epoch millis; null when the server sent none
    @SerializedName("server_time")
    var serverTime: Long? = null
    var issuances: RealmList<RealmIssuance>? = null

    /**
     * Deletes the stored issuances; the item itself stays.
     */
    fun deleteCascade() {
        issuances?.toList()?.forEach { it.deleteFromRealm() }
    }
}
