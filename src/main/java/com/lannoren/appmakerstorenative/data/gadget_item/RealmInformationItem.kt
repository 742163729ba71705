/*
 * Realm-stored information item that can nest child items of its own type. It keeps upper-cased
 * copies of its title and description for SearchActivity to match against, and it can delete its
 * whole subtree of stored children.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

import com.lannoren.appmakerstorenative.data.realm.Photo
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmInformationItem : RealmObject(), RealmItem, RealmChildItem, RealmSearchableItem {
    @PrimaryKey
    var id: Long = 0
    override var gadgetId: Long = 0
    var title: String? = null
    var description: String? = null
    var photo: Photo? = null
    // Local only: distance from the device
    var distance: Double? = null
    override var items: RealmList<RealmInformationItem>? = null
    var titleSearch: String? = null
    var descriptionSearch: String? = null

    override fun updateSearchFieldsToUpperCase() {
        titleSearch = title?.uppercase()
        descriptionSearch = description?.uppercase()
    }

    /**
     * Deletes the stored children, at every level; the item itself stays.
     */
    fun deleteCascade() {
        // Copies the list first, because deleting an object from Realm also removes it from the
        // live RealmList being walked; children are removed depth-first. Must run inside a Realm
        // write transaction.
        items?.toList()?.forEach {
            it.deleteCascade()
            it.deleteFromRealm()
        }
    }
}
