package com.telmelix.myplayer.view.page.pay

import android.content.Intent
import com.telmelix.myplayer.view.page.screen
import com.telmelix.myplayer.view.page.waitUntil
import android.os.Bundle
import android.view.View
import backend.BackendStandIn
import com.alipay.sdk.app.PayTask
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.kotlinutil.isVip
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayPageTest {

    @Before
    fun setUp() = newUser()

    private fun start(fromSplash: Boolean = false) = Robolectric.buildActivity(PayActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("PRODUCT_LIST", products()).putExtra("IS_SPLASH", fromSplash)).setup()

    private fun open(fromSplash: Boolean = false): PayActivity = start(fromSplash).get()

    /**
     * The click runs synchronously; anything it starts asynchronously must be awaited by the
     * caller.
     */
    private fun PayActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun alipayUnpaidThenPaid() {
        val pay = open(fromSplash = true)
        assertEquals(3, pay.recyclerView.adapter!!.itemCount)
        pay.click(R.id.alipay_line)
        assertTrue(pay.findViewById<View>(R.id.alipay_icon_1).isSelected)
        assertFalse(pay.findViewById<View>(R.id.wechat_icon_1).isSelected)

        // The agreement is not ticked: refused, no order.
        val before = BackendStandIn.lastOrderNo()
        pay.click(R.id.pay_btn)
        assertEquals("请先阅读并同意支付条款", ShadowToast.getTextOfLatestToast())
        assertEquals(before, BackendStandIn.lastOrderNo())

        // Alipay answers unpaid: failure shown, the user stays non-VIP, the page stays.
        pay.click(R.id.agree_tv)
        pay.click(R.id.pay_btn)
        waitUntil("unpaid answer") { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertNotEquals(before, BackendStandIn.lastOrderNo())
        // The order the page created is the newest one at the backend, and it is kept in
        // LamaiSettings.
        assertEquals(BackendStandIn.lastOrderNo(), LamaiSettings.orderNo)
        assertFalse(isVip)
        assertFalse(pay.isFinishing)

        // The user pays: the detail reloads as VIP, the page closes and main opens (came from splash).
        PayTask.setNextPaidForTest { BackendStandIn.markPaid(BackendStandIn.lastOrderNo()!!) }
        pay.click(R.id.pay_btn)
        waitUntil("page closes") { pay.isFinishing }
        assertTrue(isVip)
        // The page was opened from the splash, so closing it starts MainActivity rather than just
        // returning.
        assertEquals(MainActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
    }

    @Test
    fun wechatOrderThenEntryActivityClosesPage() {
        val pay = open()
        // Both channels are offered: WeChat is chosen.
        assertTrue(pay.findViewById<View>(R.id.wechat_icon_1).isSelected)
        val before = BackendStandIn.lastOrderNo()
        // Ticking the agreement icon counts the same as tapping the agreement text in the Alipay
        // test.
        pay.click(R.id.agree_icon)
        pay.click(R.id.pay_btn)
        // The WeChat order has been saved once orderNo has changed and equals the backend's newest
        // order.
        waitUntil("wechat order") { LamaiSettings.orderNo != before && LamaiSettings.orderNo == BackendStandIn.lastOrderNo() }
        // The order answer supplies the WeChat app id, which is stored for the entry activity to
        // check against.
        assertEquals("wx5f0c0a1b2c3d4e5f", LamaiSettings.wechatAppId)
        // The request went to the SDK, which sends nothing with no WeChat here: unpaid, the page waits.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq") })
        assertFalse(isVip)
        assertFalse(pay.isFinishing)

        // WeChat reports success to the entry activity, as its SDK sends it.
        BackendStandIn.markPaid(LamaiSettings.orderNo)
        val app = RuntimeEnvironment.getApplication()
        // This delivers the response as the WeChat SDK's channel does: an intent aimed at
        // WXPayEntryActivity, carrying the app id in the content and a PayResp with ERR_OK in the
        // bundle.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp?appid=" + LamaiSettings.wechatAppId
            bundle = Bundle().also {
                PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }.toBundle(it)
                it.putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        })
        // The send only records the start request; the test then builds the entry activity from
        // that intent.
        val entryIntent = shadowOf(app).nextStartedActivity
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, entryIntent).setup().get()
        // The entry activity finishes as soon as it has handed on the response.
        assertTrue(entry.isFinishing)
        // The pay page closes asynchronously once the entry activity reports success.
        waitUntil("pay page closes") { pay.isFinishing }
        assertTrue(isVip)
    }

    @Test
    fun exitDialogOffersRecommendedProductAndClosing() {
        val pay = open()
        // The view model loads the recommended products asynchronously, and the exit dialog needs
        // them.
        waitUntil("recommended products") { pay.viewModel().productData.value != null }
        val offered = pay.viewModel().productData.value!!.products[0]!!

        // Back does not leave the page; it shows the exit dialog.
        pay.onBackPressedDispatcher.onBackPressed()
        var dialog = pay.supportFragmentManager.findFragmentByTag("PayExitDialog") as PayExitDialog
        // The dialog prices the first recommended product together with that product's bottom
        // label.
        assertEquals("¥128.00/${offered.bottomLabel}", dialog.valuePrice.text.toString())
        // "Open now" orders the offered product.
        val before = BackendStandIn.lastOrderNo()
        // Open now orders the offered product and keeps the page open.
        dialog.btnOpenNow.performClick()
        waitUntil("order") { LamaiSettings.orderNo != before && LamaiSettings.orderNo == BackendStandIn.lastOrderNo() }
        assertFalse(pay.isFinishing)

        // Closing the offer finishes the page.
        pay.findViewById<View>(R.id.close_btn).performClick()
        dialog = pay.supportFragmentManager.findFragmentByTag("PayExitDialog") as PayExitDialog
        dialog.requireView().findViewById<View>(R.id.btn_close).performClick()
        waitUntil("page closes") { pay.isFinishing }
        // Nothing was paid, so the user leaves still non-VIP.
        assertFalse(isVip)
    }

    @Test
    fun exitDialogComesBackAfterRecreation() {
        val controller = start()
        waitUntil("recommended products") { controller.get().viewModel().productData.value != null }
        controller.get().onBackPressedDispatcher.onBackPressed()
        // A rotation or process restore: the system builds the dialog again, on the new page.
        controller.recreate()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("PayExitDialog") as PayExitDialog
        dialog.requireView().findViewById<View>(R.id.btnUserAgreement).performClick()
        // The restored dialog still starts the agreement page from the new activity, so its links
        // were wired again after the restore.
        assertEquals("WebViewActivity/protocol.html", shadowOf(controller.get()).nextStartedActivity.screen())
    }
}
