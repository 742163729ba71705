/*
 * Keeps the signed-in user's token as one row with id 1 in the user Realm. setStaticToken stores
 * or deletes that row, getStaticToken reads it, and isAuthorized treats a missing or empty token
 * as signed out.
 */
package com.lannoren.appmakerstorenative.data.user_realm

import com.lannoren.appmakerstorenative.managers.RealmUtils
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserToken : RealmObject() {
    // A single row
    @PrimaryKey
    var id: Long = 1
    var token: String? = null

    companion object {
        @JvmStatic
        fun getStaticToken(): String? {
            val realm = RealmUtils.getUserRealm()
            try {
                // Opens and closes the user Realm on each call, so it always reads the currently
                // stored token.
                return realm.where(UserToken::class.java).findFirst()?.token
            } finally {
                realm.close()
            }
        }

        /**
         * A null token signs the user out.
         */
        @JvmStatic
        fun setStaticToken(token: String?) {
            val realm = RealmUtils.getUserRealm()
            realm.executeTransaction {
                if (token == null) {
                    it.delete(UserToken::class.java)
                } else {
                    // Each new UserToken keeps id 1, so storing a token overwrites the previous
                    // row instead of adding a second one.
                    it.insertOrUpdate(UserToken().also { userToken -> userToken.token = token })
                }
            }
            realm.close()
        }

        @JvmStatic
        fun isAuthorized(): Boolean = !getStaticToken().isNullOrEmpty()
    }
}
