package com.lannoren.appmakerstorenative.data.user_realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserToken : RealmObject() {
    // A single row
    @PrimaryKey
    var id: Long = 1
    var token: String? = null
}
