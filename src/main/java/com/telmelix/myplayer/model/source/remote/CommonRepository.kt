/*
 * Exposes the app's remote API calls as RxJava Observables through one lazily created instance.
 * Each method builds a request body and calls the matching ApiFactory.apiService endpoint. It then
 * maps the raw reply through RespFunc into the typed result and moves emissions to the IO
 * scheduler. Endpoints that take no parameters get an empty Any() body, while login, SMS and
 * payment calls carry their parameters in typed bodies.
 */
package com.telmelix.myplayer.model.source.remote

import com.telmelix.myplayer.model.api.ApiFactory
import com.telmelix.myplayer.model.api.RespFunc
import com.telmelix.myplayer.model.entity.param.InitializeParam
import com.telmelix.myplayer.model.entity.param.LoginByCodeParam
import com.telmelix.myplayer.model.entity.param.ProductIDParams
import com.telmelix.myplayer.model.entity.param.RecommendProduct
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
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The private constructor forces callers through getRepository.
 */
class CommonRepository private constructor(){
    companion object{
        private var instance: CommonRepository? = null

        /**
         * The first call creates the instance and stores it, and each later call returns that same
         * object.
         */
        fun getRepository(): CommonRepository{
            return instance ?: CommonRepository().also {
                instance = it
            }
        }
    }

    /**
     * observeOn(Schedulers.io()) delivers results on IO threads, so callers that update views must
     * switch to the main thread themselves. Cancelling the account reuses InitializeData as its
     * result type.
     */
    fun cancelUser() : Observable<InitializeData> = ApiFactory.apiService.userCancel(Any()).map(RespFunc()).observeOn(Schedulers.io())

    /**
     * productId and channel travel together in one ProductIDParams body.
     */
    fun getAliPayInfo(productId: String, channel: Int) : Observable<AliPayData> = ApiFactory.apiService.getAliPayInfo(ProductIDParams(productId, channel)).map(RespFunc()).observeOn(Schedulers.io())

    fun getHotWords() : Observable<ArrayList<String>> = ApiFactory.apiService.getHotWords(Any()).map(RespFunc()).observeOn(Schedulers.io())

    fun getInitialize() : Observable<InitializeData> = ApiFactory.apiService.initialize(InitializeParam()).map(RespFunc()).observeOn(Schedulers.io())

    fun getProductData()  : Observable<ProductData> = ApiFactory.apiService.getProductData(Any()).map (RespFunc()).observeOn(Schedulers.io())

    /**
     * Uses the same endpoint as getProductData and differs only in sending a RecommendProduct body
     * instead of an empty one.
     */
    fun getRecommendProductData()  : Observable<ProductData> = ApiFactory.apiService.getProductData(RecommendProduct()).map (RespFunc()).observeOn(Schedulers.io())

    fun getShareData() : Observable<ShareData> = ApiFactory.apiService.getShareData(Any()).map (RespFunc()).observeOn(Schedulers.io())

    fun getUserCaptcha(): Observable<CaptchaData>  = ApiFactory.apiService.getUserCaptcha(Any()).map(RespFunc()).observeOn(Schedulers.io())

    fun getUserDetail() : Observable<UserDetailData> = ApiFactory.apiService.getUserDetail(Any()).map (RespFunc()).observeOn(Schedulers.io())

    fun getUserHots() : Observable<List<HotPagerData>> = ApiFactory.apiService.getUserHots(Any()).map (RespFunc()).observeOn(Schedulers.io())

    /**
     * Sends the same ProductIDParams body as getAliPayInfo, but to the WeChat app-pay endpoint,
     * and yields the order number and signed Params.
     */
    fun getWeChatPayInfo(productId: String, channel: Int) : Observable<WeChatPayData> = ApiFactory.apiService.getWechatAppPay(ProductIDParams(productId, channel)).map (RespFunc()).observeOn(Schedulers.io())

    /**
     * Phone-code login and WeChat login share the LoginByCodeParam body and the LoginData result,
     * and differ only in the endpoint they call.
     */
    fun loginByCode(param: LoginByCodeParam)  : Observable<LoginData> = ApiFactory.apiService.loginByCode(param).map (RespFunc()).observeOn(Schedulers.io())

    fun loginByWx(param: LoginByCodeParam) : Observable<LoginData> = ApiFactory.apiService.loginByWx(param).map (RespFunc()).observeOn(Schedulers.io())

    /**
     * Logging out also returns InitializeData.
     */
    fun loginOut() : Observable<InitializeData> = ApiFactory.apiService.loginOut(Any()).map(RespFunc()).observeOn(Schedulers.io())

    /**
     * The result is typed as Any, so nothing in the reply's content is read here.
     */
    fun sendUserSms(param: SendUsSmsParam)  : Observable<Any>  = ApiFactory.apiService.sendUserSms(param).map(RespFunc()).observeOn(Schedulers.io())
}
