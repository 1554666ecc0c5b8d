package com.telmelix.myplayer

import android.content.ComponentName
import android.content.Intent
import androidx.room.MultiInstanceInvalidationService
import keystore.AndroidKeyStoreStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this in place of MYApplication (its "Test" + application-name rule): the JVM
 * has no device keystore, so the in-memory stand-in is installed before the app starts, and Room's
 * invalidation service (which the device runs for the databases) is served in-process.
 */
class TestMYApplication : MYApplication() {
    override fun onCreate() {
        AndroidKeyStoreStub.install()
        val service = MultiInstanceInvalidationService::class.java
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
            Intent(this, service), ComponentName(this, service), Robolectric.setupService(service).onBind(Intent(this, service)))
        super.onCreate()
    }
}
