/*
 * Realm record of an id and a title, held by RealmAppStatus.appPublishData.
 */
package com.lannoren.appmakerstorenative.data.realm

import io.realm.RealmObject

open class AppPublishData : RealmObject() {
    var id: Long = 0
    var title: String? = null
}
