/*
 * Runs CommonRepository calls against BackendStandIn, which records each request as JSON with
 * headers and body and can encrypt its replies. Setup starts the server with encryption on. Tests
 * then read data, inspect the recorded request and follow the login flow of captcha, SMS code and
 * login. Login data stored in GlobalData supplies the authorization header, so the order of
 * putJsonData calls and repository calls matters. The last test checks that encrypted and plain
 * replies decode to the same data.
 */
package com.telmelix.myplayer.model.api

import android.os.Looper
import backend.BackendStandIn
import com.google.gson.JsonParser
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.param.LoginByCodeParam
import com.telmelix.myplayer.model.entity.param.SendUsSmsParam
import com.telmelix.myplayer.model.entity.response.LoginData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NetworkRepositoryTest {
    private val repo = CommonRepository.getRepository()

    @Before
    fun setUp() {
        BackendStandIn.start()
        // Encryption is switched on before each test, because a test may have turned it off.
        BackendStandIn.encryptResponses(true)
    }

    /**
     * Parses the last request the server recorded, so tests can read its headers and body fields.
     */
    private fun lastRequest() = JsonParser.parseString(BackendStandIn.lastRequest()).asJsonObject

    /**
     * Runs the full login: fetch a captcha, answer it with the server's recorded answer to get an
     * SMS, then log in with the recorded code.
     */
    private fun login(phone: String): LoginData {
        val captcha = repo.getUserCaptcha().blockingFirst()
        repo.sendUserSms(SendUsSmsParam(BackendStandIn.captchaAnswer(captcha.captcha_id)!!, captcha.captcha_id, phone)).blockingFirst()
        return repo.loginByCode(LoginByCodeParam(BackendStandIn.smsCode(phone)!!, phone)).blockingFirst()
    }

    /**
     * Subscribes with blocking and keeps the error; the cast fails the test if the call succeeded
     * or failed with another type.
     */
    private fun apiError(call: Observable<*>): ApiException {
        var error: Throwable? = null
        call.blockingSubscribe({}, { error = it })
        return error as ApiException
    }

    @Test
    fun repositoryCallsSendHeadersAndBodyAndReturnData() {
        // The request runs off the calling (main) thread.
        val thread = ApiFactory.apiService.getHotWords(Any()).map { Thread.currentThread() }.blockingFirst()
        // The mapped thread is not the main looper's thread.
        assertNotEquals(Looper.getMainLooper().thread, thread)

        val init = repo.getInitialize().blockingFirst()
        assertEquals(0, init.isLogin)
        assertEquals("on", init.mod)
        // The initialize body names the platform, and storing the reply supplies the token for
        // later headers.
        assertEquals("{\"platform\":\"baidu\"}", lastRequest()["body"].toString())
        GlobalData.putJsonData(init)

        assertEquals(0, repo.getUserDetail().blockingFirst().isVip)
        val headers = lastRequest()["headers"].asJsonObject
        // The token from the initialize reply is sent as a Bearer authorization header.
        assertEquals("Bearer " + init.token, headers["authorization"].asString)
        assertEquals("24", headers["client-version"].asString)
        assertEquals("baidu", headers["source"].asString)
        assertEquals("0", headers["terminal"].asString)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tenant), headers["tenant"].asString)

        assertEquals(listOf("vip_month", "vip_quarter", "vip_year"), repo.getProductData().blockingFirst().products.map { it!!.code })
        // The product listing posts an empty object, while the recommended list posts category 2.
        assertEquals("{}", lastRequest()["body"].toString())
        assertEquals("vip_year", repo.getRecommendProductData().blockingFirst().products[0]!!.code)
        assertEquals("{\"category\":2}", lastRequest()["body"].toString())

        val wechat = repo.getWeChatPayInfo("vip_month", 1).blockingFirst()
        assertEquals("{\"product_code\":\"vip_month\",\"channel\":1}", lastRequest()["body"].toString())
        assertEquals(1800, wechat.amount)
        assertEquals(BackendStandIn.WECHAT_APP_ID, wechat.params.appid)
        val ali = repo.getAliPayInfo("vip_year", 2).blockingFirst()
        // The Alipay params text contains the order number, which markPaid then uses.
        assertTrue(ali.params.contains(ali.orderNo))
        // The user is not VIP until the server marks the order paid.
        assertEquals(0, repo.getUserDetail().blockingFirst().isVip)
        BackendStandIn.markPaid(ali.orderNo)
        val vip = repo.getUserDetail().blockingFirst()
        assertEquals(1, vip.isVip)
        // expiredAt is in seconds, hence the comparison with the current milliseconds divided by
        // 1000.
        assertTrue(vip.expiredAt > System.currentTimeMillis() / 1000)

        assertTrue(repo.getHotWords().blockingFirst().isNotEmpty())
        assertTrue(repo.getUserHots().blockingFirst()[0].hots.isNotEmpty())
        assertEquals(BackendStandIn.WECHAT_APP_ID, repo.getShareData().blockingFirst().appid)

        val login = login("13800000001")
        assertEquals("13800000001", login.mobile)
        assertEquals(1, login.isLogin)
        // Storing the login reply makes later calls carry its token, so the detail shows the
        // logged-in mobile.
        GlobalData.putJsonData(login)
        assertEquals("13800000001", repo.getUserDetail().blockingFirst().mobile)
        val out = repo.loginOut().blockingFirst()
        assertEquals(0, out.isLogin)
        // Logging out returns a token that is not logged in and differs from the login token.
        assertNotEquals(login.token, out.token)
    }

    @Test
    fun errorStatusesBecomeApiExceptionsAndLoginCodesClearTheLogin() {
        val captcha = repo.getUserCaptcha().blockingFirst()
        // A wrong captcha answer gives status 400101 with the server's message.
        val wrong = apiError(repo.sendUserSms(SendUsSmsParam("x", captcha.captcha_id, "13800000002")))
        assertEquals(400101, wrong.status_code)
        assertEquals("图形验证码错误", wrong.message)

        // Another device logs in with the same phone: the first token answers 200023.
        val first = login("13800000003")
        login("13800000003")
        // Storing the first login after the second one means the next call carries the replaced
        // token.
        GlobalData.putJsonData(first)
        GlobalData.putJsonData(UserDetailData(0, first.id, 0, first.mobile, first.nickname))
        val other = apiError(repo.getUserDetail())
        assertEquals(ApiException.OTHER_DEVICE_LOGIN, other.status_code)
        assertEquals("账号已在其他设备登录", other.message)
        // This status also clears the stored login and user detail.
        assertNull(GlobalData.getLoginData())
        assertNull(GlobalData.getUserDetailData())

        // A token the server no longer knows (logged out) answers 200011.
        val again = login("13800000004")
        GlobalData.putJsonData(again)
        GlobalData.putJsonData(UserDetailData(0, again.id, 0, again.mobile, again.nickname))
        // The logout happens on the server while the stored token stays, so the next call sends a
        // token the server has dropped.
        repo.loginOut().blockingFirst()
        val expired = apiError(repo.getUserDetail())
        assertEquals(ApiException.EXPIRED_LOGIN, expired.status_code)
        // The expired message comes from the app's own string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_expired), expired.message)
        assertNull(GlobalData.getLoginData())
        assertNull(GlobalData.getUserDetailData())
    }

    @Test
    fun encryptedAndPlainResponsesAreBothRead() {
        // A direct POST skips the repository's decoding; a raw reply that does not start with {
        // shows it is encrypted.
        val raw = URL(BackendStandIn.start() + "/api/hot/words").openConnection() as HttpURLConnection
        raw.requestMethod = "POST"
        raw.doOutput = true
        raw.outputStream.use { it.write("{}".toByteArray()) }
        assertTrue(!raw.inputStream.readBytes().toString(Charsets.UTF_8).startsWith("{"))
        val encrypted = repo.getHotWords().blockingFirst()

        BackendStandIn.encryptResponses(false)
        // With encryption off the same call returns equal data, so both paths decode alike.
        assertEquals(encrypted, repo.getHotWords().blockingFirst())
        assertEquals(3, repo.getProductData().blockingFirst().products.size)
    }
}
