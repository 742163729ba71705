/*
 * Implemented by items that keep upper-cased copies of their text fields for searching.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

interface RealmSearchableItem {
    fun updateSearchFieldsToUpperCase()
}
