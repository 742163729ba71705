/*
 * Realm record of a gadget's banner settings: whether the banner is on main, its image and its
 * text, read from snake_case JSON keys.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class GadgetSettings : RealmObject() {
    var id: Long = 0
    @SerializedName("banner_is_on_main")
    var bannerIsOnMain: Boolean = false
    @SerializedName("banner_image")
    var bannerImage: Photo? = null
    @SerializedName("banner_text")
    var bannerText: String? = null
}
