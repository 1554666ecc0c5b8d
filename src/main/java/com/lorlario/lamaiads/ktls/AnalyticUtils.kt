/*
 * Reads the WebView user-agent string, and fills LamaiSettings with the device's Android ID, IMEI
 * and OAID before running the callback, unless LamaiSettings.isAnalysis is already set.
 */
package com.lorlario.lamaiads.ktls

import android.content.Context
import android.webkit.WebView
import com.lorlario.lamaiads.database.LamaiSettings
import deviceid.DeviceIds
import deviceid.OaidCallback
import deviceid.OaidReader

object AnalyticUtils {

    private const val TAG = "AnalyticUtils"

    fun getUserAgent(context: Context): String {
        val webView = WebView(context)
        // The WebView exists only to read its settings, and destroy sits in finally so the view is
        // released even if the read throws.
        try {
            return webView.settings.userAgentString
        } finally {
            webView.destroy()
        }
    }

    fun initAnalytic(context: Context, callback: () -> Unit) {
        if (LamaiSettings.isAnalysis) {
            callback.invoke()
            return
        }
        LamaiSettings.androidId = DeviceIds.getAndroidId(context) ?: ""
        LamaiSettings.imei = DeviceIds.getImei(context) ?: ""
        // The callback runs once the OAID lookup finishes, on success or on error, and an error
        // leaves oaid unchanged.
        OaidReader.getOaid(context, object : OaidCallback {
            override fun onOAIDGetComplete(oaid: String?) {
                LamaiSettings.oaid = oaid ?: ""
                callback.invoke()
            }

            override fun onOAIDGetError(e: Exception) {
                callback.invoke()
            }
        })
    }

}
