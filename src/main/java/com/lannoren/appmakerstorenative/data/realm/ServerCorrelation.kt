package com.lannoren.appmakerstorenative.data.realm

import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ServerCorrelation : RealmObject() {
    // A single row
    @PrimaryKey
    var id: Long = 1
    // Server time minus the local time at which the request started, in milliseconds
    var offset: Long = 0

    companion object {
        /**
         * Null when the item carries no server time.
         */
        @JvmStatic
        fun create(item: RealmStampItem, start: Long): ServerCorrelation? =
            item.serverTime?.let { serverTime -> ServerCorrelation().also { it.offset = serverTime - start } }
    }
}
