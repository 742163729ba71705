package com.lannoren.appmakerstorenative.data.user_realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SessionToken : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var token: String? = null
}
