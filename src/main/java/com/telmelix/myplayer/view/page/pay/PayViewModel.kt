/*
 * Drives a payment page: it fetches WeChat or Alipay order parameters for a product, loads
 * recommended products and the user detail, and publishes the results through LiveData. Each
 * request switches to the main thread so LiveData.value can be set, and it is registered with
 * addDisposable so that clearing the model disposes it. For WeChat, the fetched parameters go
 * straight to the WeChat SDK. The SDK's later answer comes back through the companion's
 * onWeChatPayResult, which passes it to every instance registered in init and not yet removed in
 * onCleared. Request failures and declined WeChat payments show up as a StatusBack error that
 * carries a message.
 */
package com.telmelix.myplayer.view.page.pay

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.lorlario.lamaiads.database.LamaiSettings
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.AbsViewModel
import com.telmelix.myplayer.model.api.ApiException
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.model.entity.response.AliPayData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import com.telmelix.myplayer.model.entity.response.WeChatPayData
import com.telmelix.myplayer.model.source.remote.CommonRepository

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import com.tencent.mm.opensdk.modelbase.BaseResp
import events.ViewEvent

class PayViewModel: AbsViewModel() {

    /**
     * Nothing in this class acts on the Alipay order data; it is only published for observers.
     */
    val aliPayData = MutableLiveData<AliPayData>()
    val wechatPayData = MutableLiveData<WeChatPayData>()
    /**
     * Carries both the WECHAT_ERROR and ALIPAY_ERROR failures and the PAY_SUCCESS posted by
     * loadUserDetail.
     */
    val statusBack = MutableLiveData<StatusBack>()
    val productData = MutableLiveData<ProductData>()

    fun requestWeChatPay(context: Context, productId: String) {

        // The second argument is 1 for WeChat here and 2 for Alipay in requestAliPay, and it is
        // passed to the repository unchanged.
        val disposable = CommonRepository.getRepository().getWeChatPayInfo(productId, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                wechatPayData.value = data
                // The order is published first and then sent to WeChat on the main thread; the
                // payment outcome does not come back here but later through onWeChatPayResult.
                launchWeChatPay(context, data)
            }, {
                var msg: String? = null
                // An ApiException message is shown as it is; any other error, such as a network
                // failure, gets the generic localized string instead.
                if (it is ApiException) {
                    msg = it.message
                } else {
                    msg = MYApplication.instance.getString(R.string.payment_failed_please_try_again_later)
                }
                statusBack.value = StatusBack(StatusBack.WECHAT_ERROR, msg)
            })
        addDisposable(disposable)
    }

    fun requestAliPay(productId: String) {

        val disposable = CommonRepository.getRepository().getAliPayInfo(productId, 2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({data ->
                aliPayData.value = data
            },{
                var msg: String? = null
                if (it is ApiException) {
                    msg = it.message
                } else {
                    msg = MYApplication.instance.getString(R.string.payment_failed_please_try_again_later)
                }
                statusBack.value = StatusBack(StatusBack.ALIPAY_ERROR, msg)
            })
        addDisposable(disposable)
    }

    fun loadRecommendProducts() {
        val disposable = CommonRepository.getRepository().getRecommendProductData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                // 默认选中推荐项（第一项）
                data.products[0]?.isSelected = true
                productData.value = data
            }, SilentErrorConsumer)
        addDisposable(disposable)
    }

    fun loadUserDetail() {
        val disposable = CommonRepository.getRepository().getUserDetail()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                GlobalData.putJsonData(data)
                // PAY_SUCCESS is posted only after the new detail is stored in GlobalData, so
                // observers that react to it read fresh data.
                statusBack.value = StatusBack(StatusBack.PAY_SUCCESS)
            },SilentErrorConsumer)
        addDisposable(disposable)
    }

    /**
     * Gives a subscription an error handler that does nothing, so errors reach neither RxJava's
     * global handler nor the UI.
     */
    object SilentErrorConsumer : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(throwable: Throwable) {

        }
    }


    fun launchWeChatPay(context: Context, weChatPayData: WeChatPayData) {
        // The app id is also stored in LamaiSettings, and the SDK instance is created and
        // registered with the same id before the request is sent.
        LamaiSettings.wechatAppId = weChatPayData.params.appid
        val api = WXAPIFactory.createWXAPI(context, weChatPayData.params.appid, true)
        api.registerApp(weChatPayData.params.appid)
        // Every PayReq field is copied unchanged from the server's params; nothing is computed
        // locally.
        val req = PayReq()
        req.appId = weChatPayData.params.appid
        req.partnerId = weChatPayData.params.partnerid
        req.prepayId = weChatPayData.params.prepayid
        req.packageValue = weChatPayData.params.packageX
        req.nonceStr = weChatPayData.params.noncestr
        req.timeStamp = weChatPayData.params.timestamp
        req.sign = weChatPayData.params.sign
        // This only hands the request to the WeChat app; the result arrives asynchronously.
        api.sendReq(req)
    }

    init {
        // Registering here lets a WeChat result reach this instance; onCleared removes it,
        // otherwise the static set would keep a cleared model alive.
        waitingForWeChat.add(this)
    }

    override fun onCleared() {
        waitingForWeChat.remove(this)
        super.onCleared()
    }

    /**
     * WeChat's answer, handed on by WXPayEntryActivity. Paid: the user detail is reloaded, then event
     * 5 closes the page. Otherwise the failure shows as status 8.
     */
    private fun handleWeChatPayResult(errCode: Int) {
        if (errCode != BaseResp.ErrCode.ERR_OK) {
            statusBack.value = StatusBack(StatusBack.WECHAT_ERROR, MYApplication.instance.getString(R.string.payment_failed_please_try_again_later))
            return
        }
        val disposable = CommonRepository.getRepository().getUserDetail()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                GlobalData.putJsonData(data)
                // The reload's success and failure both emit event 5, so the page closes even when
                // the detail could not be refreshed.
                viewEvent.value = ViewEvent(5)
            }, {
                viewEvent.value = ViewEvent(5)
            })
        addDisposable(disposable)
    }

    companion object {
        /** Pay pages alive in this process; the WeChat result goes to them. */
        private val waitingForWeChat = LinkedHashSet<PayViewModel>()

        fun onWeChatPayResult(errCode: Int) {
            // Iterates over a snapshot, so adding or removing an instance during dispatch does not
            // disturb the loop; every live instance receives the same errCode.
            waitingForWeChat.toList().forEach { it.handleWeChatPayResult(errCode) }
        }
    }
}
