/*
 * Realm record of one gadget keyed by id, with its key, title, flags, position, update time,
 * settings, icon, raw items and the ids of its sub-gadgets. SubGadgetFragment looks gadgets up by
 * these ids to list them.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmGadget : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var key: String? = null
    var title: String? = null
    @SerializedName("is_sub")
    var isSub: Boolean = false
    /**
     * It has no SerializedName, so with Gson's default naming it is read from the JSON key
     * isFinished when that key is present.
     */
    var isFinished: Boolean = false
    @SerializedName("is_blocked")
    var isBlocked: Boolean = false
    var position: Int = 0
    @SerializedName("updated_at")
    var updatedAt: String? = null
    var settings: GadgetSettings? = null
    var icon: Photo? = null
    var items: RealmList<RealmGadgetItem>? = null
    // Built by GadgetDeserializer from "items" with the item class of the gadget key
    var contentItems: RealmList<RealmObject>? = null
    @SerializedName("sub_gadget_ids")
    var subGadgetIds: RealmList<RealmLong>? = null
}
