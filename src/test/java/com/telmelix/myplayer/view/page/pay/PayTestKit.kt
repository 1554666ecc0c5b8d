package com.telmelix.myplayer.view.page.pay

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import backend.BackendStandIn
import com.blankj.utilcode.util.DeviceUtils
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A new non-VIP user with mode on (as the splash leaves it), on a device that is no restricted environment. */
internal fun newUser() {
    val app = RuntimeEnvironment.getApplication()
    BackendStandIn.start()
    val repository = CommonRepository.getRepository()
    GlobalData.putJsonData(repository.getInitialize().blockingFirst())
    GlobalData.putJsonData(repository.getUserDetail().blockingFirst())
    // A phone app answers the dial intent, so the emulator check passes.
    val dialer = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = "com.android.dialer"; name = "Dialer" }
    }
    shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:123456")), dialer)
}

internal fun products(): ProductData = CommonRepository.getRepository().getProductData().blockingFirst()

/**
 * The host that runs the tests has /usr/bin/su, which the root check counts; the phone these tests
 * stand for is not rooted. Set for this package in its robolectric.properties.
 */
@Implements(DeviceUtils::class)
class UnrootedDeviceShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun isDeviceRooted(): Boolean = false
    }
}
