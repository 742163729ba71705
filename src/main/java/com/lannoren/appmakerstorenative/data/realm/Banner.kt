/*
 * Realm record of one banner: its image, a type and a URL, plus the gadget and item it points to.
 * SerializedName maps the snake_case JSON keys to these fields.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class Banner : RealmObject() {
    var id: Long = 0
    var type: String? = null
    var url: String? = null
    @SerializedName("gadget_id")
    var gadgetId: Long = 0
    @SerializedName("gadget_key")
    var gadgetKey: String? = null
    @SerializedName("item_id")
    var itemId: Long = 0
    var image: Photo? = null
}
