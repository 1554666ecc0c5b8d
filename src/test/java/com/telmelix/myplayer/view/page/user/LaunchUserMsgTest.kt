package com.telmelix.myplayer.view.page.user

import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.telmelix.myplayer.R
import com.telmelix.myplayer.kotlinutil.isUserLoggedIn
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.param.LoginByCodeParam
import com.telmelix.myplayer.model.entity.param.SendUsSmsParam
import com.telmelix.myplayer.model.source.remote.CommonRepository
import com.telmelix.myplayer.view.page.waitUntil
import com.telmelix.myplayer.view.page.noRoomInvalidationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchUserMsgTest {

    @Before
    fun setUp() {
        noRoomInvalidationService()
        BackendStandIn.start()
    }

    /** Logs [mobile] in against the stand-in the way LoginActivity does, saving what it saves. */
    private fun logIn(mobile: String) {
        val repo = CommonRepository.getRepository()
        GlobalData.putJsonData(repo.getInitialize().blockingFirst())
        val captcha = repo.getUserCaptcha().blockingFirst()
        repo.sendUserSms(SendUsSmsParam(BackendStandIn.captchaAnswer(captcha.captcha_id)!!, captcha.captcha_id, mobile)).blockingFirst()
        GlobalData.putJsonData(repo.loginByCode(LoginByCodeParam(BackendStandIn.smsCode(mobile)!!, mobile)).blockingFirst())
        GlobalData.putJsonData(repo.getUserDetail().blockingFirst())
        assertTrue(isUserLoggedIn())
    }

    /** Opens the profile, presses [button] and confirms; returns the token the user had. */
    private fun leaveBy(button: Int, path: String) {
        val token = GlobalData.getToken()
        val page = Robolectric.buildActivity(UserMsgActivity::class.java).setup().get()
        assertEquals(GlobalData.getUserDetailData()!!.mobile, page.findViewById<TextView>(R.id.value_phone).text.toString())
        assertEquals(GlobalData.getUserDetailData()!!.nickname, page.findViewById<TextView>(R.id.value_nick_name).text.toString())
        page.findViewById<View>(button).performClick()
        val dialog = page.supportFragmentManager.findFragmentByTag("commonFragment")!!
        dialog.requireView().findViewById<View>(R.id.button_confirm).performClick()
        waitUntil("the profile closes") { page.isFinishing }
        assertTrue(BackendStandIn.lastRequest()!!.contains(path))
        assertFalse(isUserLoggedIn())
        assertNull(GlobalData.getLoginData())
        assertNull(GlobalData.getUserDetailData())
        assertNotEquals(token, GlobalData.getToken())
    }

    @Test
    fun logOutAndUnregisterReachTheBackendAndClearTheLogin() {
        logIn("13900000011")
        leaveBy(R.id.btn_log_out, "api/user/logout")
        logIn("13900000012")
        leaveBy(R.id.btn_un_register, "api/user/cancel")
    }
}
