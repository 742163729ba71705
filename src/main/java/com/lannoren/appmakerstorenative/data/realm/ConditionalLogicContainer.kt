package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject

// The conditional-logic block as the server sent it (JSON text)
open class ConditionalLogicContainer : RealmObject() {
    var json: String? = null
}
