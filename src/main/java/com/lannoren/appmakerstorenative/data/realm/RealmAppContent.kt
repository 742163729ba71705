/*
 * Realm record of the app's look: a theme name, colour strings, a light-main flag, a logo, a
 * photo, a background image and the banner list. SerializedName maps the snake_case JSON keys to
 * these fields, and the colours are kept as the server's strings, not parsed here.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmAppContent : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    // "theme1", "theme2", "theme3", "hong_kong"; anything else is the default theme
    @SerializedName("mobile_theme")
    var mobileTheme: String? = null
    @SerializedName("main_color")
    var mainColor: String? = null
    @SerializedName("main_background_color")
    var mainBackgroundColor: String? = null
    @SerializedName("background_color")
    var backgroundColor: String? = null
    @SerializedName("is_main_light")
    var isMainLight: Boolean = false
    var logo: Photo? = null
    var photo: Photo? = null
    @SerializedName("background_image")
    var backgroundImage: Photo? = null
    var banners: RealmList<Banner>? = null
}
