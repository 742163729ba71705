/*
 * Realm-stored AdMob settings of one gadget, filled by Gson, keyed by id and tied to the gadget by
 * gadgetId.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmAdmobItem : RealmObject(), RealmItem {
    @PrimaryKey
    var id: Long = 0
    override var gadgetId: Long = 0
    @SerializedName("app_id")
    var appId: String? = null
    @SerializedName("main_ad_unit_id")
    var mainAdUnitId: String? = null
}
