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
        BackendStandIn.start()
    }

    /** Logs in as LoginActivity does. */
    private fun logIn(mobile: String) {
        val repo = CommonRepository.getRepository()
        GlobalData.putJsonData(repo.getInitialize().blockingFirst())
        val captcha = repo.getUserCaptcha().blockingFirst()
        repo.sendUserSms(SendUsSmsParam(BackendStandIn.captchaAnswer(captcha.captcha_id)!!, captcha.captcha_id, mobile)).blockingFirst()
        // The login answer is stored before the detail request, which then runs as the logged-in
        // user.
        GlobalData.putJsonData(repo.loginByCode(LoginByCodeParam(BackendStandIn.smsCode(mobile)!!, mobile)).blockingFirst())
        GlobalData.putJsonData(repo.getUserDetail().blockingFirst())
        assertTrue(isUserLoggedIn())
    }

    private fun leaveBy(button: Int, path: String) {
        // The token is kept so the end can check that leaving replaced it.
        val token = GlobalData.getToken()
        val page = Robolectric.buildActivity(UserMsgActivity::class.java).setup().get()
        val user = GlobalData.getUserDetailData()!!
        // The profile shows the stored nickname and mobile.
        assertEquals(listOf(user.nickname, user.mobile),
            listOf(R.id.value_nick_name, R.id.value_phone).map { page.findViewById<TextView>(it).text.toString() })
        page.findViewById<View>(button).performClick()
        // Both buttons ask in the same confirm dialog before anything is sent.
        val dialog = page.supportFragmentManager.findFragmentByTag("commonFragment")!!
        dialog.requireView().findViewById<View>(R.id.button_confirm).performClick()
        waitUntil("the profile closes") { page.isFinishing }
        assertTrue(BackendStandIn.lastRequest()!!.contains(path))
        assertFalse(isUserLoggedIn())
        assertNull(GlobalData.getUserDetailData())
        // The login is gone and a different token is in place.
        assertNotEquals(token, GlobalData.getToken())
    }

    @Test
    fun logOutAndUnregisterReachTheBackendAndClearTheLogin() {
        logIn("13900000011")
        leaveBy(R.id.btn_log_out, "api/user/logout")
        // A second mobile logs in after the logout, so unregister runs against a live login.
        logIn("13900000012")
        leaveBy(R.id.btn_un_register, "api/user/cancel")
    }
}
