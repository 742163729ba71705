package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

// Stored while the server reports the app blocked
open class RealmAppLock : RealmObject() {
    @PrimaryKey
    var id: Long = 1
}
