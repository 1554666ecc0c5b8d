// Stand-in for the Pangle/Ocean Engine conversion log SDK (not served): keeps the reported events in memory, sends nothing.
package com.bytedance.applog

import org.json.JSONObject

object AppLog {
    private val events = ArrayList<Pair<String, JSONObject?>>()

    @JvmStatic
    fun onEventV3(event: String, params: JSONObject?) {
        synchronized(events) { events.add(event to params) }
    }

    @JvmStatic
    fun events(): List<Pair<String, JSONObject?>> = synchronized(events) { events.toList() }
}
