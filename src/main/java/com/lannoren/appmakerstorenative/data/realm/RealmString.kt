/*
 * Wraps one nullable string so that a list of strings can be a RealmList of objects.
 */
package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject

open class RealmString() : RealmObject() {
    var value: String? = null

    constructor(value: String?) : this() {
        this.value = value
    }
}
