/*
 * Exercises device-inspection and network helpers against Robolectric shadows. Each check is read
 * once in the shadow's default state and again after the shadow is switched to the opposite case.
 * The developer-mode, emulator and VPN checks read global settings, Build fields and the active
 * network's capabilities. The USB receiver is registered and driven by broadcasts, which arrive
 * only once the main looper is idled. The second test covers IP validation, region lookup, a ping,
 * a download-speed measurement over a throttled stream, and the Wi-Fi IP, gateway and security
 * readers.
 */
package com.lorlario.lamaiads.ktls

import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.receiver.UsbReceiver
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class LibsDeviceTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs everything queued on the main looper; broadcasts and callbacks posted to the main
     * thread are delivered only after this.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun judgeChecksReadTheDeviceAndUsbBroadcastSetsTheFlag() {
        assertFalse(isDevelopersMode(app))
        // Setting the global development flag to 1 flips the developer-mode check from false to
        // true.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        assertTrue(isDevelopersMode(app))

        // Every Build field is set to an ordinary phone's values, so that only the later hardware
        // change decides the emulator check.
        ShadowBuild.setBrand("samsung"); ShadowBuild.setManufacturer("samsung"); ShadowBuild.setDevice("a52")
        ShadowBuild.setModel("SM-A525F"); ShadowBuild.setProduct("a52"); ShadowBuild.setHardware("qcom")
        ShadowBuild.setFingerprint("samsung/a52/a52:14/UP1A/1:user/release-keys")
        ReflectionHelpers.setStaticField(Build::class.java, "BOARD", "lito")
        assertFalse(isEmulator())
        // Changing only the hardware name turns the check true, which shows this one field is
        // enough.
        ShadowBuild.setHardware("ranchu")
        assertTrue(isEmulator())

        val cm = app.getSystemService(ConnectivityManager::class.java)
        assertFalse(isVpnConnected(app))
        val vpn = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN) }
        // The VPN check reads the capabilities of the active network, so the VPN transport is
        // attached there.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, vpn)
        assertTrue(isVpnConnected(app))

        initUsbReceiver(app, UsbReceiver())
        // With the connected extra true the flag is set; the same action without the extra clears
        // it, so a missing extra counts as disconnected.
        app.sendBroadcast(Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true))
        idleMain()
        assertTrue(MYApplication.isUsbConnected)
        app.sendBroadcast(Intent("android.hardware.usb.action.USB_STATE"))
        idleMain()
        assertFalse(MYApplication.isUsbConnected)
    }

    @Test
    fun wifiUtilsValidateLocateAndMeasure() {
        // A leading zero in an octet is accepted, while an octet over 255 or only three octets is
        // rejected.
        assertTrue(isValidIp("192.168.1.1"))
        assertTrue(isValidIp("010.0.0.255"))
        assertFalse(isValidIp("256.1.1.1"))
        assertFalse(isValidIp("1.2.3"))

        val regions = ArrayList<String>()
        getIpRegion(app, "127.0.0.1") { regions += it }
        getIpRegion(app, "8.8.8.8") { regions += it }
        getIpRegion(null, "8.8.8.8") { regions += it }
        // The three lookups are expected to report exactly these two rows, in this order.
        assertEquals(listOf("0|0|0|内网IP|内网IP", "0|0|0|0|0"), regions)

        var ping: Long? = null
        getPingTime("127.0.0.1") { ping = it }
        // The ping result arrives through the main looper, so it is read only after idling.
        idleMain()
        assertTrue(ping!! >= 0)

        // 100 reads of 8 KiB after a 5 ms pause: one report, in MB/s.
        val slow = object : InputStream() {
            var left = 100
            // Single-byte reads throw, so the measurement passes only if it reads in bulk.
            override fun read() = throw UnsupportedOperationException()
            override fun read(b: ByteArray, off: Int, len: Int): Int {
                // Only the first read pauses (left goes from 100 to 99), which gives the timing a
                // nonzero span. Calls 1 to 100 return 8192 bytes each, and call 101 finds left
                // below zero and returns -1.
                if (left-- == 100) Thread.sleep(5)
                return if (left < 0) -1 else minOf(len, 8192)
            }
        }
        // The request is only there because Response.Builder requires one; the body wraps the
        // throttled stream.
        val response = Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(slow.source().buffer().asResponseBody()).build()
        val reports = ArrayList<List<Any>>()
        // Each report is collected as the four values speed, min, gauge and value, for the checks
        // below.
        testDownloadSpeed(response) { speed, min, gauge, value -> reports += listOf(speed, min, gauge, value) }
        idleMain()
        assertEquals(1, reports.size)
        val (speed, min, gauge, value) = reports[0]
        // The speed text is the raw value with MB/s appended.
        assertEquals("${value}MB/s", speed)
        val mb = (value as String).toDouble()
        // The minimum must lie between half the speed less 1 and the speed itself; at 40 MB/s that
        // is 19 to 40.
        assertTrue((min as String).removeSuffix("MB/s").toDouble() in mb * 0.5 - 1.0..mb)
        // The gauge maps speed linearly: 50 MB/s gives 50/50*260-125 = 135, and 0 gives -125.
        assertEquals((mb / 50 * 260 - 125).toFloat(), gauge as Float, 0.1f)

        val wm = app.getSystemService(WifiManager::class.java)
        // The Wi-Fi IP helper reads the connection info's address and returns it in dotted form.
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(java.net.InetAddress.getByName("192.168.1.23")) })
        assertEquals("192.168.1.23", getWifiIp())
        shadowOf(wm).setDhcpInfo(DhcpInfo().apply { gateway = 0x0101A8C0 })
        assertTrue(checkIPandGateway(app))
        val config = WifiConfiguration().apply {
            status = WifiConfiguration.Status.CURRENT
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        wm.addNetwork(config)
        // The result is the text form of the current network's allowed key-management BitSet,
        // which here holds only the WPA_PSK bit.
        assertEquals("{1}", getSecurityType(app))
    }
}
