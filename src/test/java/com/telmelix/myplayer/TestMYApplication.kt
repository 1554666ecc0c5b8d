/*
 * Prepares the Robolectric environment in onCreate before handing over to MYApplication's own
 * start. It also shadows the root check so that it always answers false.
 */
package com.telmelix.myplayer

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.room.MultiInstanceInvalidationService
import com.blankj.utilcode.util.DeviceUtils
import keystore.AndroidKeyStoreStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric runs this in place of MYApplication (its "Test" + application-name rule): the JVM
 * has no device keystore, so the in-memory stand-in is installed before the app starts, and Room's
 * invalidation service (which the device runs for the databases) is served in-process. The device
 * presents as an ordinary phone: a phone app answers the dial intent (so it is no emulator), and
 * [UnrootedDeviceShadow] keeps it unrooted.
 */
class TestMYApplication : MYApplication() {
    override fun onCreate() {
        // Installing the keystore stub before super.onCreate means anything the start opens with
        // the Android keystore finds it in place.
        AndroidKeyStoreStub.install()
        val service = MultiInstanceInvalidationService::class.java
        // A bind by this intent now returns the binder of a service built here, so Room's
        // multi-instance bind succeeds inside the test process.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
            Intent(this, service), ComponentName(this, service), Robolectric.setupService(service).onBind(Intent(this, service)))
        val dialer = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.dialer"; name = "Dialer" }
        }
        // Only an intent with exactly this action and tel: data resolves to the dialer entry.
        shadowOf(packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:123456")), dialer)
        // The parent start runs last, so its checks see every shadow set above.
        super.onCreate()
    }
}

/**
 * The host that runs the tests and the start may have /usr/bin/su, which the root check counts; the
 * phone they stand for is not rooted. Set for every test in the root robolectric.properties.
 */
@Implements(DeviceUtils::class)
class UnrootedDeviceShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun isDeviceRooted(): Boolean = false
    }
}
