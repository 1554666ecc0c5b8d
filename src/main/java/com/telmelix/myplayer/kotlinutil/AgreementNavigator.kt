package com.telmelix.myplayer.kotlinutil

import android.app.Activity
import android.content.Intent
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.page.webview.WebViewActivity

fun openUserAgreement(ac: Activity) {
    val intent = Intent(ac, WebViewActivity::class.java)
    // Passes a path, not a full URL. The extra keys must match what WebViewActivity reads.
    intent.putExtra("WEB_VIEW_URL", "/protocol.html")
    intent.putExtra("WEB_VIEW_TITLE", "用户协议")
    ac.startActivity(intent)
}

fun openPaidAgreement(ac: Activity) {
    val intent = Intent(ac, WebViewActivity::class.java)
    intent.putExtra("WEB_VIEW_URL", "/paid.html")
    intent.putExtra("WEB_VIEW_TITLE", "付费协议")
    ac.startActivity(intent)
}

fun openPrivacyPolicy(ac: Activity) {
    val intent = Intent(ac, WebViewActivity::class.java)
    intent.putExtra("WEB_VIEW_URL", "/privacy.html")
    // The privacy page takes the app name as its title, unlike the fixed labels above.
    intent.putExtra("WEB_VIEW_TITLE", ac.getString(R.string.app_name))
    ac.startActivity(intent)
}

/** Callers also reach the three pages as AgreementNavigator.openX(activity). */
object AgreementNavigator {
    fun openUserAgreement(ac: Activity) = com.telmelix.myplayer.kotlinutil.openUserAgreement(ac)
    fun openPaidAgreement(ac: Activity) = com.telmelix.myplayer.kotlinutil.openPaidAgreement(ac)
    fun openPrivacyPolicy(ac: Activity) = com.telmelix.myplayer.kotlinutil.openPrivacyPolicy(ac)
}
