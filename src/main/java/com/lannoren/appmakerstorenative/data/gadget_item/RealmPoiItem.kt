/*
 * Realm-stored point of interest with optional coordinates; like RealmInformationItem, it keeps
 * upper-cased copies of its title and description, which SearchActivity matches against.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmPoiItem : RealmObject(), RealmItem, RealmSearchableItem {
    @PrimaryKey
    var id: Long = 0
    override var gadgetId: Long = 0
    var title: String? = null
    var description: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var titleSearch: String? = null
    var descriptionSearch: String? = null

    /**
     * Must be called again after the title or description changes, or the search copies go stale.
     */
    override fun updateSearchFieldsToUpperCase() {
        titleSearch = title?.uppercase()
        descriptionSearch = description?.uppercase()
    }
}
