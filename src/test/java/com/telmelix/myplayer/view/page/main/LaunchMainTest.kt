package com.telmelix.myplayer.view.page.main

import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.LoginData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import com.telmelix.myplayer.view.FakeMediaStore
import com.telmelix.myplayer.view.page.main.mine.QRCodeDialog
import com.telmelix.myplayer.view.page.nextStarted
import com.telmelix.myplayer.view.page.pay.vipUser
import com.telmelix.myplayer.view.page.screen
import com.telmelix.myplayer.view.page.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchMainTest {

    @Before
    fun setUp() {
        BackendStandIn.start()
    }

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Clicks the entry and names the screen it started. The started intent is taken off the queue,
     * so the next call sees the next start.
     */
    private fun MainActivity.opens(id: Int): String {
        click(id)
        return shadowOf(this).nextStartedActivity.screen()
    }

    @Test
    fun tabsSwitchAndHomeEntriesOpenTheirScreens() {
        // A VIP passes the access gate of the media entries at once.
        vipUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = main.supportFragmentManager
        // The mine fragment isn't added until its tab is first tapped.
        assertTrue(fm.findFragmentByTag("home")!!.isVisible)
        assertNull(fm.findFragmentByTag("mine"))
        main.click(R.id.btn_mine)
        // Switching tabs hides the other fragment rather than removing it.
        assertTrue(fm.findFragmentByTag("mine")!!.isVisible && fm.findFragmentByTag("home")!!.isHidden)
        assertTrue(main.findViewById<View>(R.id.btn_mine).isSelected)
        main.click(R.id.btn_home)
        assertTrue(fm.findFragmentByTag("home")!!.isVisible && fm.findFragmentByTag("mine")!!.isHidden)

        // The names line up with the buttons by order, and each click must start exactly one
        // screen.
        assertEquals(
            listOf("PrivacyPictureActivity", "PrivacyVideoActivity", "LocalVideoActivity", "PwdSettingActivity",
                "IconChangeGuideActivity", "DeleteActivity"),
            listOf(R.id.btn_private_photo, R.id.btn_privater_video, R.id.btn_local_storage, R.id.btn_pwd_set,
                R.id.btn_icon_replace, R.id.btn_desktop_delete).map { main.opens(it) })
    }

    @Test
    fun mineShowsSavedStateAndOpensItsPages() {
        // The controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.click(R.id.btn_mine)
        // Logged out, the login button and the member-off icon show and the phone field is hidden.
        assertTrue(main.shown(R.id.btnLogin) && main.shown(R.id.ivMemberOff) && !main.shown(R.id.valuePhone))
        assertEquals("开通会员", main.text(R.id.btnMemberOpen))
        // Logged out, the login button, the avatar and the member button all lead to login.
        assertEquals(
            listOf("LoginActivity", "LoginActivity", "LoginActivity", "FeedBackActivity",
                "WebViewActivity/protocol.html", "WebViewActivity/privacy.html"),
            listOf(R.id.btnLogin, R.id.ivAvatar, R.id.btnMemberOpen, R.id.btnFeedBack, R.id.btnUserAgreement,
                R.id.btnUserProtocol).map { main.opens(it) })
        main.click(R.id.btnVersionUpdate)
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())

        // With a token the member button fetches the products and opens the pay page with them.
        val init = CommonRepository.getRepository().getInitialize().blockingFirst()
        GlobalData.putJsonData(init)
        main.click(R.id.btnMemberOpen)
        // The products are fetched before the pay page starts, so the test waits for the start.
        val pay = nextStarted(main)
        assertEquals(3, (pay.getSerializableExtra("PRODUCT_LIST") as ProductData).products.size)

        // Logged-in VIP: nickname, member icon and expiry (seconds) from the saved data.
        GlobalData.putJsonData(LoginData(7, 1, "13900000002", "nick", init.token))
        // The expiry is a count of seconds, and the page formats it as a date.
        GlobalData.putJsonData(UserDetailData(1_700_049_600L, 7, 1, "13900000002", "nick"))
        // The saved login shows only after the screen resumes.
        controller.pause().resume()
        assertTrue(!main.shown(R.id.btnLogin) && main.shown(R.id.ivMemberOn) && !main.shown(R.id.ivMemberOff))
        assertEquals(listOf("nick", "续费会员", "到期时间：2023/11/15"),
            listOf(R.id.valuePhone, R.id.btnMemberOpen, R.id.valueMemberDate).map { main.text(it) })
        // Logged in, the avatar opens the user page instead of login.
        assertEquals("UserMsgActivity", main.opens(R.id.ivAvatar))

        // Contact QR code: the saved contact drawn with zxing, then saved as a JPEG.
        main.click(R.id.btnContactUs)
        // The QR dialog is shown from the mine fragment's child fragment manager.
        val mine = main.supportFragmentManager.findFragmentByTag("mine")!!.childFragmentManager
        val qr = mine.findFragmentByTag("QRCodeDialog") as QRCodeDialog
        val bitmap = (qr.qrcodeView.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Reads the bitmap's ARGB pixels row by row, which is the form the luminance source
        // expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals(init.contact, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        // Robolectric's media-store stream can't close without java.io opened; its plain one can.
        System.setProperty(LEGACY_STREAM, "true")
        try {
            qr.btnSaveToAlbum.performClick()
            waitUntil("saved") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.save_success) }
        } finally {
            System.clearProperty(LEGACY_STREAM)
        }
        // The JPEG lands in the app's own Pictures folder, and single fails unless exactly one
        // file is there.
        val jpeg = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single()
        assertTrue(jpeg.name.startsWith("MMPlayer_"))
        // A JPEG starts with the bytes FF D8. Masking with 0xFF turns the signed byte -1 into 255.
        assertEquals(listOf(0xFF, 0xD8), jpeg.readBytes().take(2).map { it.toInt() and 0xFF })

        // A media store that makes no row (a full device): no success toast, and the loading view goes.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY).full = true
        // The toast count is kept to show that no new toast appears.
        val toasts = ShadowToast.shownToastCount()
        main.click(R.id.btnContactUs)
        (mine.findFragmentByTag("QRCodeDialog") as QRCodeDialog).btnSaveToAlbum.performClick()
        // The loading dialog is dismissed even though the save failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    private companion object {
        /**
         * The Robolectric system property that switches content provider output streams to the
         * plain stream.
         */
        const val LEGACY_STREAM = "robolectric.useLegacyContentProviderOpenOutputStream"
    }
}
