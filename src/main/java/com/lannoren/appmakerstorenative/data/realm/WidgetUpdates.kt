/*
 * One widget's last update time, kept as the server's text and keyed by id; RealmAppStatus holds a
 * list of these.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class WidgetUpdates : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    @SerializedName("updated_at")
    var updatedAt: String? = null
}
