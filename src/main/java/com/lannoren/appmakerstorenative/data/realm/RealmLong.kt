/*
 * Wraps one long so that a list of numbers can be a RealmList of objects.
 */
package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject

open class RealmLong() : RealmObject() {
    var value: Long = 0

    constructor(value: Long) : this() {
        this.value = value
    }
}
