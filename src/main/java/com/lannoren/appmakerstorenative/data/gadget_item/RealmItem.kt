/*
 * Shared by stored gadget items: the id of the gadget each belongs to.
 */
package com.lannoren.appmakerstorenative.data.gadget_item

interface RealmItem {
    var gadgetId: Long
}
