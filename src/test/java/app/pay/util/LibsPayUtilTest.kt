/*
 * Robolectric tests for the payment helper utilities. They cover parsing of result strings, the
 * choice of gateway URL, decoding images from Base64, merging JSON, throttling clicks, and reading
 * locale, MAC address and network type. The tests set and reset static state themselves, such as
 * the sandbox flag and the throttle timestamp.
 */
package app.pay.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.util.Base64
import com.alipay.sdk.m.u.g
import com.alipay.sdk.app.EnvUtils
import config.GatewayConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.io.ByteArrayOutputStream
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LibsPayUtilTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun resultParserReadsFieldsAndCancelsOnBadText() {
        // Values are cut out between braces; the expected memo ok}b shows that a field value may
        // itself contain a closing brace.
        val map = ResultParser.parseResult(null, "resultStatus={9000};memo={ok}b};result={x=1&y=2}")
        assertEquals(mapOf("resultStatus" to "9000", "memo" to "ok}b", "result" to "x=1&y=2"), map)
        // extractField stops at the first closing brace, so the same memo gives ok here.
        assertEquals("ok", ResultParser.extractField("resultStatus={9000};memo={ok}b}", "memo"))
        // A missing field gives ?.
        assertEquals("?", ResultParser.extractField("resultStatus={9000}", "memo"))
        // Text without the key={value} form is read as a cancel: status 6001 and an empty result.
        val canceled = ResultParser.parseResult(null, "not a result")
        assertEquals("6001", canceled["resultStatus"])
        assertEquals("", canceled["result"])
    }

    @Test
    fun gatewayUrlPrefersTheSandbox() {
        assertEquals(GatewayConfig.defaultGatewayUrl, GatewayUrl.getGatewayUrl(app))
        // A null context still gives the default gateway.
        assertEquals(GatewayConfig.defaultGatewayUrl, GatewayUrl.getGatewayUrl(null))
        EnvUtils.setSandBoxForTest(true)
        try {
            assertEquals("https://mobilegw.alipaydev.com/mgw.htm", GatewayUrl.getGatewayUrl(app))
        } finally {
            // Reset in finally so that a failing assert does not leave sandbox mode on for the
            // tests that follow.
            EnvUtils.setSandBoxForTest(false)
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun drawableDecodesAtTheGivenDensity() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val base64 = Base64.encodeToString(png, Base64.DEFAULT)
        // Under the hdpi qualifier, whose densityDpi is 240, createDrawable is expected to halve
        // the 48 px width. decodeDrawable with density 0 keeps 48, and with a null context it
        // returns null.
        val halved = DrawableUtils.createDrawable(base64, app) as BitmapDrawable
        assertEquals(24, halved.bitmap.width)
        assertEquals(48, (DrawableUtils.decodeDrawable(base64, app, 0) as BitmapDrawable).bitmap.width)
        assertNull(DrawableUtils.decodeDrawable(base64, null, 240))
    }

    @Test
    fun jsonMergeThrottleAndDeviceInfo() {
        // On a conflict the second object's value wins, while the first object's key order is
        // kept: b becomes 2 and a stays first.
        val merged = JsonUtils.merge(JSONObject("{\"a\":1,\"b\":1}"), JSONObject("{\"b\":2}"))
        assertEquals("{\"a\":1,\"b\":2}", merged.toString())
        // Two null inputs give an empty object, not null.
        assertEquals(0, JsonUtils.merge(null, null).length())

        // lastCallTime is static, so it is reset here to start from a known state.
        ClickThrottle.lastCallTime = -1
        // With the clock moved ahead, the first call is not rapid, an immediate second call is,
        // and a call 3 s later is not.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 10_000)
        assertFalse(ClickThrottle.isRapidCall())
        assertTrue(ClickThrottle.isRapidCall())
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 3_000)
        assertFalse(ClickThrottle.isRapidCall())

        app.resources.configuration.setLocale(Locale.SIMPLIFIED_CHINESE)
        // The locale text has the form language_COUNTRY; a null context gives an empty string.
        assertEquals("zh_CN", DeviceInfo.getLocale(app))
        assertEquals("", DeviceInfo.getLocale(null))

        val wifiInfo = ShadowWifiInfo.newInstance().also { shadowOf(it).setMacAddress("02:11:22:33:44:55") }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        // macAddress2 reads the MAC from the WifiManager connection info set above.
        assertEquals("02:11:22:33:44:55", DeviceInfo(app).macAddress2)

        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // TYPE_WIFI maps to g.WIFI, a connected mobile network with subtype 13 maps to
        // g.NETWORK_4G, and no active network maps to g.NONE.
        assertEquals(g.WIFI, DeviceInfo.getNetworkType(app))
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED))
        assertEquals(g.NETWORK_4G, DeviceInfo.getNetworkType(app))
        cm.setActiveNetworkInfo(null)
        assertEquals(g.NONE, DeviceInfo.getNetworkType(app))
    }
}
