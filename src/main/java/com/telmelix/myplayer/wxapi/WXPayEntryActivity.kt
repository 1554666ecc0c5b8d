/*
 * Handles the WeChat SDK callback that follows a payment. Each intent this activity receives goes
 * to the SDK, which calls onResp on this activity. A pay response passes its error code to
 * PayViewModel, and a success also calls analysisApp(true). Every response closes the screen, and
 * an intent the SDK does not accept closes it at once.
 */
package com.telmelix.myplayer.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lorlario.lamaiads.database.LamaiSettings
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.view.page.pay.PayViewModel

/**
 * 微信支付结果回调页：把支付结果交给支付页，自身随即关闭。
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Set in onCreate before the first intent is handled; onNewIntent relies on it already being
     * set.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 下单时保存的 appId
        api = WXAPIFactory.createWXAPI(this, LamaiSettings.wechatAppId)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the intent that is being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // 不是微信发来的消息，没有结果可交
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                MYApplication.getLamaiAds()?.analysisApp(true)
            }
            // Every pay error code is forwarded, whether it reports success, cancel or failure.
            PayViewModel.onWeChatPayResult(resp.errCode)
        }
        finish()
    }
}
