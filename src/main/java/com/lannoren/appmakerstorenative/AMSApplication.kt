/*
 * Sets up process-wide state when the app starts: Realm with a default configuration, the Dagger
 * component that supplies the API client, and, from Android 8, the notification channel whose id
 * GadgetUpdateService defines. Other classes reach this state through get(context), which casts
 * the application context.
 */
package com.lannoren.appmakerstorenative

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.lannoren.appmakerstorenative.dagger.ApiComponent
import com.lannoren.appmakerstorenative.dagger.ApiModule
import com.lannoren.appmakerstorenative.dagger.DaggerApiComponent
import io.realm.Realm
import io.realm.RealmConfiguration

class AMSApplication : Application() {

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException;
     * ApiSpiceService reads it through get(context).
     */
    lateinit var apiComponent: ApiComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // Realm.init must run before any RealmConfiguration is built or instance opened.
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        apiComponent = DaggerApiComponent.builder().apiModule(ApiModule(this)).build()
        if (Build.VERSION.SDK_INT >= 26) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel(
                    GadgetUpdateService.NOTIFICATION_CHANNEL_ID, getString(R.string.notification_channel_gadget_updates),
                    NotificationManager.IMPORTANCE_LOW))
        }
    }

    companion object {
        fun get(context: Context): AMSApplication = context.applicationContext as AMSApplication
    }
}
