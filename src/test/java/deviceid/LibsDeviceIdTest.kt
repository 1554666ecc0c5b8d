/*
 * Checks the device-id library. With nothing stored, getStableDeviceId gives a fixed value.
 * Otherwise the id is read from filesDir/device_id with its newline trimmed, and a record is built
 * from the Android ID, the brand and an Adler-32 checksum. That record is kept for the rest of the
 * process. The encoders are checked on fixed inputs.
 */
package deviceid

import android.os.Build
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.Adler32

@RunWith(RobolectricTestRunner::class)
class LibsDeviceIdTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun stableIdIsTheStoredRecordCachedForTheProcess() {
        // Both statics are cleared, so the first call starts with no cache and no storage engine.
        IdRecordCache.cachedRecord = null
        StorageEngine.instance = null
        assertEquals("ffffffffffffffffffffffff", DeviceIdProvider.getStableDeviceId(app))

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        val stored = File(app.filesDir, "device_id")
        stored.writeText("ID123\n")
        assertEquals("ID123", DeviceIdProvider.getDeviceIdCompat(app))
        val record = IdRecordCache.cachedRecord
        assertEquals("a1b2", record.androidId)
        assertEquals("a1b2", record.deviceKey)
        assertEquals(Build.BRAND, record.brand)
        // The checksum input joins the id, Android ID, timestamp, brand and Android ID again, in
        // that order.
        val adler = Adler32().apply { update("ID123a1b2${record.timestamp}${Build.BRAND}a1b2".toByteArray()) }
        assertEquals(adler.value, record.checksum)

        stored.writeText("OTHER")
        // Rewriting the file changes nothing, because the cached record answers.
        assertEquals("ID123", DeviceIdProvider.getStableDeviceId(app))
        assertSame(record, IdRecordCache.getCachedRecord(null))
    }

    @Test
    fun encodersEncode() {
        assertEquals("aGk=", TextEncoder().encode("hi"))
        assertEquals("aGk=", ByteEncoder().encodeAlternate("hi"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ByteEncoder().encode("abc"))
        // encodeBytes of "hi" must equal encode of the text both text encoders give for "hi".
        assertEquals(ByteEncoder().encode("aGk="), ByteEncoder().encodeBytes("hi".toByteArray()))
    }
}
