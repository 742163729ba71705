package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ServerCorrelation : RealmObject() {
    // A single row
    @PrimaryKey
    var id: Long = 1
    // Server time minus the local time at which the request started, in milliseconds
    var offset: Long = 0
}
