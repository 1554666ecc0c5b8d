package com.telmelix.myplayer.view.page.login

import android.app.Activity
import com.telmelix.myplayer.view.page.waitUntil
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.BackendStandIn
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        BackendStandIn.start()
    }

    @Test
    fun loginWithCaptchaAndSmsCode() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val image = activity.findViewById<ImageView>(R.id.btnImgCode)
        val phone = activity.findViewById<EditText>(R.id.inputPhone)
        val imgCode = activity.findViewById<EditText>(R.id.inputCodeImg)
        val code = activity.findViewById<EditText>(R.id.inputCode)
        val send = activity.findViewById<TextView>(R.id.btnSendCode)
        val login = activity.findViewById<TextView>(R.id.btnLogin)

        // The captcha image shows.
        waitUntil("captcha") { image.drawable != null }
        assertEquals(120, (image.drawable as BitmapDrawable).bitmap.width)

        // Empty phone, then empty code, are refused.
        login.performClick()
        // The phone is checked before the code, so the first empty field gives the first message.
        assertEquals(activity.getString(R.string.no_phone_number), ShadowToast.getTextOfLatestToast())
        phone.setText("13900000001")
        login.performClick()
        assertEquals(activity.getString(R.string.input_phone_code_hint), ShadowToast.getTextOfLatestToast())
        activity.findViewById<ImageView>(R.id.btnAgree).performClick()

        // A wrong image code: the stand-in's message, the button is free again.
        val firstImage = image.drawable
        imgCode.setText("x")
        send.performClick()
        // The refused request frees the send button again, which clears its selected state.
        waitUntil("sms refused") { ShadowToast.getTextOfLatestToast() == "图形验证码错误" && !send.isSelected }

        // The SMS code is requested with the new captcha's answer.
        waitUntil("new captcha") { image.drawable !== firstImage }
        imgCode.setText(BackendStandIn.lastCaptchaAnswer())
        send.performClick()
        // The send button turns selected as soon as a valid request goes out.
        assertTrue(send.isSelected)
        waitUntil("sms code") { BackendStandIn.smsCode("13900000001") != null }

        // A wrong code shows the stand-in's message and the screen stays.
        code.setText("000000x")
        login.performClick()
        waitUntil("login refused") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)

        code.setText(BackendStandIn.smsCode("13900000001"))
        login.performClick()
        waitUntil("login") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("13900000001", GlobalData.getLoginData()!!.mobile)
        // The login's token replaces the token stored from before.
        assertEquals(GlobalData.getLoginData()!!.token, GlobalData.getToken())
        assertNotNull(GlobalData.getUserDetailData())
        // The freshly logged-in user is not a VIP.
        assertEquals(0, GlobalData.getUserDetailData()!!.isVip)
    }
}
