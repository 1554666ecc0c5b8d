package com.telmelix.myplayer.view.page.main

import android.content.ContentUris
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.LoginData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import com.telmelix.myplayer.view.page.delete.DeleteActivity
import com.telmelix.myplayer.view.page.feedback.FeedBackActivity
import com.telmelix.myplayer.view.page.icon.IconChangeGuideActivity
import com.telmelix.myplayer.view.page.login.LoginActivity
import com.telmelix.myplayer.view.page.main.mine.QRCodeDialog
import com.telmelix.myplayer.view.page.nextStarted
import com.telmelix.myplayer.view.page.pay.PayActivity
import com.telmelix.myplayer.view.page.picture.privacy.PrivacyPictureActivity
import com.telmelix.myplayer.view.page.pwd.PwdSettingActivity
import com.telmelix.myplayer.view.page.user.UserMsgActivity
import com.telmelix.myplayer.view.page.video.LocalVideoActivity
import com.telmelix.myplayer.view.page.video.privacy.PrivacyVideoActivity
import com.telmelix.myplayer.view.page.waitUntil
import com.telmelix.myplayer.view.page.webview.WebViewActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telmelix.myplayer.view.page.noRoomInvalidationService
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchMainTest {

    @Before
    fun setUp() {
        noRoomInvalidationService()
        BackendStandIn.start()
    }

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun MainActivity.started(id: Int): String {
        click(id)
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    @Test
    fun tabsSwitchAndHomeEntriesOpenTheirScreens() {
        val main = open()
        val fm = main.supportFragmentManager
        assertTrue(fm.findFragmentByTag("home")!!.isVisible)
        assertNull(fm.findFragmentByTag("mine"))
        main.click(R.id.btn_mine)
        assertTrue(fm.findFragmentByTag("mine")!!.isVisible)
        assertTrue(fm.findFragmentByTag("home")!!.isHidden)
        assertTrue(main.findViewById<View>(R.id.btn_mine).isSelected)
        main.click(R.id.btn_home)
        assertTrue(fm.findFragmentByTag("home")!!.isVisible)
        assertTrue(fm.findFragmentByTag("mine")!!.isHidden)

        mapOf(
            R.id.btn_private_photo to PrivacyPictureActivity::class.java,
            R.id.btn_privater_video to PrivacyVideoActivity::class.java,
            R.id.btn_local_storage to LocalVideoActivity::class.java,
            R.id.btn_pwd_set to PwdSettingActivity::class.java,
            R.id.btn_icon_replace to IconChangeGuideActivity::class.java,
            R.id.btn_desktop_delete to DeleteActivity::class.java,
        ).forEach { (id, page) -> assertEquals(page.name, main.started(id)) }
    }

    @Test
    fun mineShowsSavedStateAndOpensItsPages() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.click(R.id.btn_mine)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btnLogin).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivMemberOff).visibility)
        assertEquals("开通会员", main.findViewById<TextView>(R.id.btnMemberOpen).text.toString())
        assertEquals(LoginActivity::class.java.name, main.started(R.id.btnLogin))
        assertEquals(LoginActivity::class.java.name, main.started(R.id.ivAvatar))
        assertEquals(LoginActivity::class.java.name, main.started(R.id.btnMemberOpen))
        assertEquals(FeedBackActivity::class.java.name, main.started(R.id.btnFeedBack))
        main.click(R.id.btnUserAgreement)
        assertEquals("/protocol.html", shadowOf(main).nextStartedActivity.getStringExtra("WEB_VIEW_URL"))
        main.click(R.id.btnUserProtocol)
        val privacy = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, privacy.component!!.className)
        assertEquals("/privacy.html", privacy.getStringExtra("WEB_VIEW_URL"))
        main.click(R.id.btnVersionUpdate)
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())

        // With a token the member button fetches the products and opens the pay page.
        val init = CommonRepository.getRepository().getInitialize().blockingFirst()
        GlobalData.putJsonData(init)
        main.click(R.id.btnMemberOpen)
        val pay = nextStarted(main)
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals(3, (pay.getSerializableExtra("PRODUCT_LIST") as ProductData).products.size)

        // Logged-in VIP: nickname, member icon and expiry (seconds) from the saved data.
        GlobalData.putJsonData(LoginData(7, 1, "13900000002", "nick", init.token))
        GlobalData.putJsonData(UserDetailData(1_700_049_600L, 7, 1, "13900000002", "nick"))
        controller.pause().resume()
        assertEquals("nick", main.findViewById<TextView>(R.id.valuePhone).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnLogin).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivMemberOn).visibility)
        assertEquals("续费会员", main.findViewById<TextView>(R.id.btnMemberOpen).text.toString())
        assertEquals("到期时间：2023/11/15", main.findViewById<TextView>(R.id.valueMemberDate).text.toString())
        assertEquals(UserMsgActivity::class.java.name, main.started(R.id.ivAvatar))

        // Contact QR code: the saved contact drawn with zxing, then saved to the album.
        main.click(R.id.btnContactUs)
        val mine = main.supportFragmentManager.findFragmentByTag("mine")!!
        val qr = mine.childFragmentManager.findFragmentByTag("QRCodeDialog") as QRCodeDialog
        val bitmap = (qr.qrcodeView.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals(init.contact, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        val album = ByteArrayOutputStream()
        shadowOf(main.contentResolver).setNextDatabaseIdForInserts(5)
        shadowOf(main.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5), album)
        qr.btnSaveToAlbum.performClick()
        waitUntil("saved") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.save_success) }
        val saved = shadowOf(main.contentResolver).insertStatements.single().contentValues
        assertEquals(Environment.DIRECTORY_DCIM, saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals(listOf(0xFF, 0xD8), album.toByteArray().take(2).map { it.toInt() and 0xFF })
        assertTrue(qr.isRemoving || qr.dialog == null)
    }
}
