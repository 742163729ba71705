package com.lannoren.appmakerstorenative

import android.app.Application
import android.content.Context
import com.lannoren.appmakerstorenative.dagger.ApiComponent
import com.lannoren.appmakerstorenative.dagger.ApiModule
import com.lannoren.appmakerstorenative.dagger.DaggerApiComponent
import io.realm.Realm
import io.realm.RealmConfiguration

class AMSApplication : Application() {

    lateinit var apiComponent: ApiComponent
        private set

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        apiComponent = DaggerApiComponent.builder().apiModule(ApiModule(this)).build()
    }

    companion object {
        fun get(context: Context): AMSApplication = context.applicationContext as AMSApplication
    }
}
