// Stand-in for the Ocean Engine conversion log SDK (not served): writes each reported event to logcat, sends nothing.
package com.bytedance.applog

import android.util.Log
import org.json.JSONObject

object AppLog {
    @JvmStatic
    fun onEventV3(event: String, params: JSONObject?) {
        Log.i("AppLog", "$event $params")
    }
}
