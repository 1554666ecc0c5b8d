package com.telmelix.myplayer.view.page.pay

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import org.robolectric.Shadows.shadowOf

internal fun waitUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A new non-VIP user with mode on (as the splash leaves it), on a device that is no restricted environment. */
internal fun newUser() {
    BackendStandIn.start()
    val repository = CommonRepository.getRepository()
    GlobalData.putJsonData(repository.getInitialize().blockingFirst())
    GlobalData.putJsonData(repository.getUserDetail().blockingFirst())
    // A phone app answers the dial intent, so the emulator check passes.
    val app = RuntimeEnvironment.getApplication()
    val dialer = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = "com.android.dialer"; name = "Dialer" }
    }
    shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:123456")), dialer)
}

internal fun products(): ProductData = CommonRepository.getRepository().getProductData().blockingFirst()
