/*
 * Realm wrapper for one image address, kept in original and shared by banners, users and content.
 */
package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject

open class Photo : RealmObject() {
    var original: String? = null
}
