/*
 * Tests how OaidHelper picks an advertising-ID source by Build manufacturer, and how
 * AnalyticUtils.initAnalytic stores the Android ID, IMEI and OAID in LamaiSettings and then calls
 * back on the main thread. It also tests how the OpenID AIDL proxy marshals its arguments and
 * rethrows remote exceptions. Each maker's source is faked, either as a bound service answering
 * through a local Binder or as a registered ContentProvider. OaidHelper keeps static provider and
 * initialized state, which @Before clears. getOaid must run off the main thread, so idleUntil runs
 * it on a worker while pumping the main looper.
 */
package oaid

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import android.telephony.TelephonyManager
import com.lorlario.lamaiads.database.LamaiSettings
import com.lorlario.lamaiads.ktls.AnalyticUtils
import openid.IOpenId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import service.OaidService
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
class LibsOaidTest {
    private val app = RuntimeEnvironment.getApplication()

    class NubiaProvider : ContentProvider() {
        override fun onCreate() = true
        // The single row in column device_ids_grndid is what the helper reads back as the OAID.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("device_ids_grndid")).apply { addRow(arrayOf("nubia-oaid")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** A binder answering transaction 1 the way a remote AIDL service does. */
    private fun binder(descriptor: String, answer: (Parcel, Parcel) -> Unit) = object : Binder() {
        // Every call must use transaction code 1, and enforceInterface rejects the call if the
        // proxy wrote a different interface token.
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            assertEquals(1, code)
            data.enforceInterface(descriptor)
            answer(data, reply!!)
            return true
        }
    }

    /**
     * Runs task on a new thread and pumps the paused main looper every 5 ms until the task is
     * done, so work it posts to the main thread can complete; get() rethrows any failure wrapped
     * in an ExecutionException.
     */
    private fun <T> idleUntil(task: () -> T): T {
        val f = FutureTask(task)
        Thread(f).start()
        while (!f.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return f.get()
    }

    private fun oaidOffMain(ctx: Context?) = idleUntil { OaidHelper.getOaid(ctx) }

    @Before
    fun reset() {
        OaidHelper.provider = null
        OaidHelper.initialized = false
    }

    @Test
    fun getOaidPicksTheMakersSource() {
        ShadowBuild.setManufacturer("samsung")
        val cn = ComponentName("com.samsung.android.deviceidservice",
            "com.samsung.android.deviceidservice.DeviceIdService")
        // Binding to this component delivers the fake binder, which writes no exception and then
        // the id string, the reply layout the service stub's proxy reads.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(cn), cn,
            binder(OaidService.OaidStub.DESCRIPTOR) { _, reply -> reply.writeNoException(); reply.writeString("samsung-oaid") })
        assertEquals("samsung-oaid", oaidOffMain(app))

        // reset() is also called by hand between cases, because the helper's static state would
        // otherwise keep the previous source.
        reset()
        ShadowBuild.setManufacturer("nubia")
        // Registers the provider under the maker's authority, so the helper's query reaches it.
        Robolectric.setupContentProvider(NubiaProvider::class.java, "cn.nubia.provider.deviceid.dataid")
        assertEquals("nubia-oaid", oaidOffMain(app))

        reset()
        ShadowBuild.setManufacturer("acme")
        ShadowBuild.setBrand("acme")
        // A maker with no known source gives null.
        assertNull(oaidOffMain(app))
        // Called on the main thread, getOaid throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { OaidHelper.getOaid(app) }
        // A null context fails inside the worker, and FutureTask wraps the RuntimeException, hence
        // the check on cause.
        assertTrue(runCatching { oaidOffMain(null) }.exceptionOrNull()?.cause is RuntimeException)
    }

    @Test
    fun initAnalyticSavesIdsAndCallsBackOnMain() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "aid-1")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("860000000000001")
        ShadowBuild.setManufacturer("nubia")
        Robolectric.setupContentProvider(NubiaProvider::class.java, "cn.nubia.provider.deviceid.dataid")
        var onMain: Boolean? = null
        AnalyticUtils.initAnalytic(app) { onMain = Looper.myLooper() == Looper.getMainLooper() }
        // The callback is posted to the main thread, so the wait happens on a worker while the
        // looper is pumped.
        idleUntil { while (onMain == null) Thread.sleep(5) }
        assertEquals(true, onMain)
        assertEquals("aid-1", LamaiSettings.androidId)
        assertEquals("860000000000001", LamaiSettings.imei)
        assertEquals("nubia-oaid", LamaiSettings.oaid)
    }

    @Test
    fun openIdMarshalsAndRethrows() {
        val seen = ArrayList<String?>()
        val ok = binder("com.heytap.openid.IOpenID") { data, reply ->
            repeat(3) { seen += data.readString() }
            reply.writeNoException()
            reply.writeString("OUID-1")
        }
        // requestOpenId writes its three strings in order after the interface token, then reads
        // one string back.
        assertEquals("OUID-1", IOpenId.OpenIdStub.asInterface(ok).requestOpenId("com.pkg", "sha1", "OUID"))
        assertEquals(listOf("com.pkg", "sha1", "OUID"), seen)
        // A reply carrying a SecurityException is rethrown to the caller.
        val denied = binder("com.heytap.openid.IOpenID") { _, reply -> reply.writeException(SecurityException("denied")) }
        assertThrows(SecurityException::class.java) {
            IOpenId.OpenIdStub.asInterface(denied).requestOpenId("com.pkg", "sha1", "OUID")
        }
        // asInterface of null gives null.
        assertNull(IOpenId.OpenIdStub.asInterface(null))
    }
}
