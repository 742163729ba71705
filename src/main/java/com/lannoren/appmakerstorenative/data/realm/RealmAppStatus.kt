/*
 * Realm record of the app status flags from the server: protection, the powered-by link, in-app
 * search and the sharing text, plus widget update times and publish data. getInstance reads the
 * first stored status from the default Realm, opening and closing that Realm on each call.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmAppStatus : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    @SerializedName("is_protection")
    var isProtection: Boolean = false
    @SerializedName("is_powered_by_ams")
    var isPoweredByAms: Boolean = false
    @SerializedName("powered_by_url")
    var poweredByUrl: String? = null
    @SerializedName("is_search_in_app_available")
    var isSearchInAppAvailable: Boolean = false
    @SerializedName("sharing_text")
    var sharingText: String? = null
    // Fetched by a separate call, not part of the status JSON
    var appPublishData: AppPublishData? = null
    /**
     * The JSON key widgets maps to a list of rows, each holding an id and its updated_at text.
     */
    @SerializedName("widgets")
    var widgetUpdates: RealmList<WidgetUpdates>? = null

    companion object {
        /**
         * The stored status, or null before the first load.
         */
        @JvmStatic
        fun getInstance(): RealmAppStatus? {
            val realm = Realm.getDefaultInstance()
            try {
                // findFirst returns the first stored row, or null when none has been stored yet.
                return realm.where(RealmAppStatus::class.java).findFirst()
            } finally {
                realm.close()
            }
        }
    }
}
