/*
 * The user stored in the user Realm, keyed by id, with the photo, points and custom fields held as
 * linked rows. deleteCascade removes those rows together with the user, and clear does the same
 * for every stored user. LoginShowProfileRequest.store calls the cascade before it writes a new
 * profile.
 */
package com.lannoren.appmakerstorenative.data.user_realm

import com.google.gson.annotations.SerializedName
import com.lannoren.appmakerstorenative.data.realm.EndUserCustomField
import com.lannoren.appmakerstorenative.data.realm.Photo
import com.lannoren.appmakerstorenative.managers.RealmUtils
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmUser : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var photo: Photo? = null
    var points: Points? = null
    @SerializedName("custom_fields")
    var customFields: RealmList<EndUserCustomField>? = null

    /**
     * Deletes the user with everything it holds. Call it on a managed user inside a transaction.
     */
    fun deleteCascade() {
        photo?.deleteFromRealm()
        points?.let { points ->
            points.details?.toList()?.forEach { it.deleteFromRealm() }
            points.deleteFromRealm()
        }
        customFields?.toList()?.forEach { it.deleteFromRealm() }
        // The user is deleted last, because its linked rows are reached through its own fields.
        deleteFromRealm()
    }

    companion object {
        // Forgets every stored user with what it holds
        @JvmStatic
        fun clear() {
            val realm = RealmUtils.getUserRealm()
            // toList takes a snapshot of the results first, so deleting each user does not change
            // the collection the loop walks.
            realm.executeTransaction { r -> r.where(RealmUser::class.java).findAll().toList().forEach { it.deleteCascade() } }
            realm.close()
        }
    }
}
