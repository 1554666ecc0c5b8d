/*
 * Retrofit interface for the app backend. Every call except downloadApk POSTs its argument as the
 * body to a path relative to the base URL, and returns an RxJava Observable of ResponseData
 * holding the typed data. The request is sent only when the Observable is subscribed. Calls typed
 * Any accept any object as the body, and how it is written depends on the registered converter.
 */
package com.telmelix.myplayer.model.api.service

import com.telmelix.myplayer.model.api.ResponseData
import com.telmelix.myplayer.model.entity.param.InitializeParam
import com.telmelix.myplayer.model.entity.param.LoginByCodeParam
import com.telmelix.myplayer.model.entity.param.ProductIDParams
import com.telmelix.myplayer.model.entity.param.SendUsSmsParam
import com.telmelix.myplayer.model.entity.response.AliPayData
import com.telmelix.myplayer.model.entity.response.CaptchaData
import com.telmelix.myplayer.model.entity.response.HotPagerData
import com.telmelix.myplayer.model.entity.response.InitializeData
import com.telmelix.myplayer.model.entity.response.LoginData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.entity.response.ShareData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import com.telmelix.myplayer.model.entity.response.WeChatPayData
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The backend's REST calls: each one POSTs a JSON body and answers the {status_code, message, data} envelope.
 */
interface ApiService {
    /**
     * Shares InitializeData as its data type with loginOut.
     */
    @POST("api/user/cancel")
    fun userCancel(@Body body: Any): Observable<ResponseData<InitializeData>>

    @POST("api/pay/alipay")
    fun getAliPayInfo(@Body body: ProductIDParams): Observable<ResponseData<AliPayData>>

    @POST("api/hot/words")
    fun getHotWords(@Body body: Any): Observable<ResponseData<ArrayList<String>>>

    @POST("api/initialize")
    fun initialize(@Body body: InitializeParam): Observable<ResponseData<InitializeData>>

    @POST("api/products")
    fun getProductData(@Body body: Any): Observable<ResponseData<ProductData>>

    @POST("api/share")
    fun getShareData(@Body body: Any): Observable<ResponseData<ShareData>>

    @POST("api/user/captcha")
    fun getUserCaptcha(@Body body: Any): Observable<ResponseData<CaptchaData>>

    @POST("api/user/detail")
    fun getUserDetail(@Body body: Any): Observable<ResponseData<UserDetailData>>

    @POST("api/user/hots")
    fun getUserHots(@Body body: Any): Observable<ResponseData<List<HotPagerData>>>

    @POST("api/pay/wechat")
    fun getWechatAppPay(@Body body: ProductIDParams): Observable<ResponseData<WeChatPayData>>

    /**
     * loginByCode and loginByWx take the same LoginByCodeParam and both yield LoginData.
     */
    @POST("api/user/login")
    fun loginByCode(@Body body: LoginByCodeParam): Observable<ResponseData<LoginData>>

    @POST("api/user/login/wx")
    fun loginByWx(@Body body: LoginByCodeParam): Observable<ResponseData<LoginData>>

    @POST("api/user/logout")
    fun loginOut(@Body body: Any): Observable<ResponseData<InitializeData>>

    /**
     * The data is typed Any, so callers get whatever the converter produced.
     */
    @POST("api/user/sms")
    fun sendUserSms(@Body body: SendUsSmsParam): Observable<ResponseData<Any>>

    @Streaming
    @GET
    fun downloadApk(@Url url: String): Call<ResponseBody>
}
