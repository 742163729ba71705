/*
 * Realm record of a gadget item with an id, a title and sub-gadget ids. It implements RealmItem by
 * backing the gadgetId property with a stored field.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import com.lannoren.appmakerstorenative.data.gadget_item.RealmItem
import io.realm.RealmList
import io.realm.RealmObject

open class RealmGadgetItem : RealmObject(), RealmItem {
    var id: Long = 0
    override var gadgetId: Long = 0
    var title: String? = null
    @SerializedName("sub_gadget_ids")
    var subGadgetIds: RealmList<RealmLong>? = null
}
