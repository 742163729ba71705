/*
 * Realm row for one cart line, keyed by id, holding an item id and its quantity. clear empties the
 * whole cart in a single transaction on the default Realm and then closes that Realm.
 */
package com.lannoren.appmakerstorenative.data.realm

import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmCart : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    @SerializedName("item_id")
    var itemId: Long = 0
    var quantity: Int = 0

    companion object {
        @JvmStatic
        fun clear() {
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction { it.delete(RealmCart::class.java) }
            realm.close()
        }
    }
}
