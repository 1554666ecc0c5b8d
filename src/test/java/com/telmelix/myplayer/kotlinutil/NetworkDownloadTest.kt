/*
 * Downloads an update package from BackendStandIn through downLoadApk, then checks the listener
 * calls and the saved file.
 */
package com.telmelix.myplayer.kotlinutil

import android.os.Looper
import backend.BackendStandIn
import com.telmelix.myplayer.model.entity.response.VersionData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NetworkDownloadTest {

    @Before
    fun setUp() {
    }

    @Test
    fun downLoadApkWritesTheFileWithProgressTo100() {
        // start() returns the local server's base URL, and the package path is appended to it.
        val url = BackendStandIn.start() + "/download/update.apk"
        val progress = ArrayList<Int>()
        var file: File? = null
        var failure: String? = null
        var started = false
        // The VersionData version 2.0.1 becomes the saved file's name.
        downLoadApk(VersionData(url, false, "2.0.1", ""), object : DownloadListener {
            override fun onStart() { started = true }
            // Progress may arrive off the test thread, so both the writes and the final read lock
            // the list.
            override fun onProgress(percent: Int) { synchronized(progress) { progress.add(percent) } }
            override fun onSuccess(f: File) { file = f }
            override fun onFailure(msg: String?) { failure = msg ?: "failure" }
        }, RuntimeEnvironment.getApplication())

        // Polls for up to 10 s, idling the main looper each round, because callbacks posted there
        // run only then.
        val end = System.currentTimeMillis() + 10_000
        while (file == null && failure == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNull(failure)
        assertEquals(true, started)
        assertEquals("2.0.1.apk", file!!.name)
        // The saved bytes must equal a fresh direct fetch from the same URL.
        assertArrayEquals(URL(url).readBytes(), file!!.readBytes())
        // The largest progress value reported must be 100.
        synchronized(progress) { assertEquals(100, progress.maxOrNull()) }
    }
}
