/*
 * Keeps a random anonymous session token in the user Realm. The first call to getSessionToken
 * makes a UUID string and stores it, and later calls return that stored token until
 * clearStaticToken deletes it.
 */
package com.lannoren.appmakerstorenative.data.user_realm

import com.lannoren.appmakerstorenative.managers.RealmUtils
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.UUID

open class SessionToken : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var token: String? = null

    companion object {
        /**
         * The anonymous session's token, made on first use.
         */
        @JvmStatic
        fun getSessionToken(): String {
            val realm = RealmUtils.getUserRealm()
            try {
                // If the stored row has a null token, this falls through and a new token is made;
                // because id stays 0, insertOrUpdate then overwrites that same row.
                realm.where(SessionToken::class.java).findFirst()?.token?.let { return it }
                val sessionToken = SessionToken().also { it.token = UUID.randomUUID().toString() }
                realm.executeTransaction { it.insertOrUpdate(sessionToken) }
                // Reads the token from the unmanaged object, so it is still available after
                // finally closes the Realm.
                return sessionToken.token!!
            } finally {
                realm.close()
            }
        }

        @JvmStatic
        fun clearStaticToken() {
            val realm = RealmUtils.getUserRealm()
            realm.executeTransaction { it.delete(SessionToken::class.java) }
            realm.close()
        }
    }
}
