/*
 * Implemented by items that hold a list of child items, such as RealmInformationItem.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

interface RealmChildItem {
    val items: List<RealmItem>?
}
