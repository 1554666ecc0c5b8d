/*
 * Runs a VIP purchase screen. It reads the offered products and payment channels from the
 * launching intent, fills a horizontal product list, and shows and preselects the WeChat or Alipay
 * rows. The pay button only starts payment while the agreement toggle is selected. The view model
 * then creates an order, and its observers save the order data and, for Alipay, start the SDK on a
 * worker thread whose result comes back through a main-looper Handler. The chosen channel and the
 * agreement state live only in the isSelected flags of wechatPayIcon, aliPayIcon and agreeCheck.
 * Back presses and the close button both lead to onExitRequested.
 */
package com.telmelix.myplayer.view.page.pay

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMActivity
import com.telmelix.myplayer.kotlinutil.AdHelper
import com.telmelix.myplayer.kotlinutil.AgreementNavigator
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.view.widget.HorizontalSpaceItemDecoration

import events.ViewEvent
import alipay.PayResult
import logging.LogUtil

class PayActivity : BaseVMActivity<PayViewModel>(), View.OnClickListener {

    private val closeButton: ImageView by lazy { findViewById(R.id.close_btn) }
    private val vipImage: ImageView by lazy { findViewById(R.id.vip_icon) }
    val recyclerView: RecyclerView by lazy { findViewById(R.id.pay_recycler) }
    private val payMethodGroup: LinearLayout by lazy { findViewById(R.id.pay_ways_line) }
    private val wechatGroup: LinearLayout by lazy { findViewById(R.id.wechat_line) }
    private val wechatPayIcon: ImageView by lazy { findViewById(R.id.wechat_icon_1) }
    private val wechatIcon: ImageView by lazy { findViewById(R.id.wechat_icon_2) }
    private val aliGroup: LinearLayout by lazy { findViewById(R.id.alipay_line) }
    private val aliPayIcon: ImageView by lazy { findViewById(R.id.alipay_icon_1) }
    private val aliIcon: ImageView by lazy { findViewById(R.id.alipay_icon_2) }
    private val openVipButton: TextView by lazy { findViewById(R.id.pay_btn) }
    private val agreeCheck: ImageView by lazy { findViewById(R.id.agree_icon) }
    private val agreeCheckLabel: TextView by lazy { findViewById(R.id.agree_tv) }
    private val userAgreementButton: TextView by lazy { findViewById(R.id.user_protocol) }
    private val privacyPolicyButton: TextView by lazy { findViewById(R.id.protocol_pay) }
    private val payAgreementButton: TextView by lazy { findViewById(R.id.pay_protocol) }
    private val serviceDescLabel: TextView by lazy { findViewById(R.id.vip_desc_1) }
    private val productAdapter: ProductAdapter by lazy { ProductAdapter() }
    /**
     * Bound to the main looper, so hideLoading, the toasts and the view model reload run on the UI
     * thread even though launchAlipay posts from a background thread. message.obj is expected to
     * hold the map returned by payV2.
     */
    private val payResultHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                val resultMap = message.obj as Map<String?, String?>
                val payResult = PayResult(resultMap)
                hideLoading()
                val resultInfo = payResult.getResult()
                val resultStatus = payResult.getResultStatus()
                LogUtil.log("支付宝支付同步回调：$resultInfo")
                LogUtil.log("支付宝支付同步回调：$resultStatus")
                // Only status "9000" counts as success; every other status, including an empty or
                // null one, shows the failure toast. On success, any exception from reporting, the
                // toast or the reload is logged and swallowed, so the handler never throws.
                if (TextUtils.equals(resultStatus, "9000")) {
                    try {
                        MYApplication.getLamaiAds()?.analysisApp(true)
                        showToast("支付成功")
                        viewModel().loadUserDetail()
                    } catch (exception: Exception) {
                        LogUtil.log("支付宝支付成功，回调catch了")
                    }
                } else {
                    showToast("支付失败")
                }
            }
        }

    /**
     * The what tag put on the Alipay result message in launchAlipay.
     */
    private val payResultCode = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_page
    }

    override fun initData() {
        super.initData()
        // The screen requires a ProductData under PRODUCT_LIST; a missing or differently typed
        // extra makes this cast throw.
        val productList = intent.getSerializableExtra("PRODUCT_LIST") as ProductData
        // Null entries are dropped before the adapter sees the list.
        productAdapter.setProducts(productList.products.filterNotNull().toMutableList())
        val channels = productList.channels
        // Channel 1 always wins the preselection whatever the order. With [2, 1], Alipay is
        // selected first, then 1 selects WeChat and clears Alipay. With [2] alone, only Alipay is
        // shown and selected. Other codes are ignored, so an empty or unknown list selects nothing
        // and submitPayment then does nothing.
        for (channel in channels) {
            when (channel) {
                1 -> {
                    wechatGroup.visibility = View.VISIBLE
                    wechatPayIcon.isSelected = true
                    aliPayIcon.isSelected = false
                }
                2 -> {
                    aliGroup.visibility = View.VISIBLE
                    if (!wechatPayIcon.isSelected) {
                        aliPayIcon.isSelected = true
                    }
                }
            }
        }
        // Fills productData, which onExitRequested later reads to decide whether to offer the exit
        // dialog.
        viewModel().loadRecommendProducts()
    }

    override fun initViews() {
        openVipButton.setOnClickListener(this)
        agreeCheck.setOnClickListener(this)
        agreeCheckLabel.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        aliGroup.setOnClickListener(this)
        wechatGroup.setOnClickListener(this)
        userAgreementButton.setOnClickListener(this)
        privacyPolicyButton.setOnClickListener(this)
        payAgreementButton.setOnClickListener(this)
        // Registered with this activity as lifecycle owner, so every back press goes to
        // onExitRequested instead of closing the screen directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onExitRequested()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = productAdapter
        // Falls back to 11 px of item spacing when resources is null.
        recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(resources?.getDimension(R.dimen.dp_8)?.toInt() ?: 11))

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.pay_btn -> {
                if (agreeCheck.isSelected) {
                    submitPayment()
                } else {
                    showToast("请先阅读并同意支付条款")
                }
            }
            // The icon and its label share one toggle, so tapping either one flips the same
            // agreement state.
            R.id.agree_tv, R.id.agree_icon -> {
                agreeCheck.isSelected = !agreeCheck.isSelected
            }
            R.id.close_btn -> {
                // onBackPressed goes through the dispatcher, so the callback registered in
                // initViews runs and the close button behaves like the back key.
                onBackPressed()
            }
            R.id.user_protocol -> {
                AgreementNavigator.openUserAgreement(this)
            }
            R.id.protocol_pay -> {
                AgreementNavigator.openPrivacyPolicy(this)
            }
            R.id.pay_protocol -> {
                AgreementNavigator.openPaidAgreement(this)
            }
            // The two rows act as a radio pair: selecting one always clears the other.
            R.id.wechat_line -> {
                wechatPayIcon.isSelected = true
                aliPayIcon.isSelected = false
            }
            R.id.alipay_line -> {
                wechatPayIcon.isSelected = false
                aliPayIcon.isSelected = true
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel().statusBack.observe(this, Observer {

            when (it.status) {
                // Errors only clear the loading state and show the message in extra; the screen
                // stays open so the user can retry.
                StatusBack.ALIPAY_ERROR -> {
                    hideLoading()
                    showToast("${it.extra}")
                }

                StatusBack.WECHAT_ERROR -> {
                    hideLoading()
                    showToast("${it.extra}")
                }

                // When the screen was opened from the splash flow, MainActivity is started before
                // finishing, so the user does not fall out of the app.
                StatusBack.PAY_SUCCESS -> {
                    if (intent.getBooleanExtra("IS_SPLASH", false)) {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                    finish()
                }
                else -> {

                }

            }
        })
        // Order number and amount are saved to LamaiSettings before the SDK starts; a null amount
        // is stored as 0.
        viewModel().aliPayData.observe(this, Observer {
            LamaiSettings.orderNo = it.orderNo
            LamaiSettings.amount = it.amount ?: 0
            launchAlipay(it.params)
        })
        // For WeChat, this only saves the order and clears loading. No success handling happens
        // here; PAY_SUCCESS in statusBack is what closes the screen.
        viewModel().wechatPayData.observe(this, Observer {
            LamaiSettings.orderNo = it.orderNo
            LamaiSettings.amount = it.amount ?: 0
            LogUtil.log("12312")
            hideLoading()
        })
    }

    override fun onViewEvent(event: ViewEvent) {
        super.onViewEvent(event)
        // Event type 5 closes the screen.
        if (event.type() == 5){
            finish()
        }
    }

    private fun launchAlipay(params: String) {
        // PayTask blocks, so it runs off the main thread and posts its result back
        Thread {
            // payV2 blocks until the Alipay flow ends, and its result map is handed to
            // payResultHandler.
            val alipayTask = PayTask(this)
            val alipayResultMap = alipayTask.payV2(params, true)
            val resultMessage = Message()
            resultMessage.what = payResultCode
            resultMessage.obj = alipayResultMap
            payResultHandler.sendMessage(resultMessage)
        }.start()
    }

    /**
     * If neither channel is selected, no loading is shown and no request is made.
     */
    private fun submitPayment() {
        if (wechatPayIcon.isSelected) {
            showLoading()
            // Uses the adapter's current selection. payProduct instead takes an explicit product
            // from the exit dialog.
            viewModel().requestWeChatPay(this, productAdapter.getSelectedProductCode())
        } else if (aliPayIcon.isSelected) {
            showLoading()
            viewModel().requestAliPay(productAdapter.getSelectedProductCode())
        }
    }

    /**
     * Same channel routing as submitPayment, but with a given product. The exit dialog's callback
     * calls it.
     */
    fun payProduct(productData: ProductData.Product) {
        if (wechatPayIcon.isSelected) {
            showLoading()
            viewModel().requestWeChatPay(this,productData.code)
        } else if (aliPayIcon.isSelected) {
            showLoading()
            viewModel().requestAliPay(productData.code)
        }
    }

    fun onExitRequested() {
        // With no recommended products loaded, the screen just finishes. Otherwise a retention
        // dialog offers the first product.
        if (viewModel().productData.value?.products.isNullOrEmpty()){
            finish()
        }else{
            if (viewModel().productData.value?.products != null){
                val exitDialog = PayExitDialog()
                // showNow adds the dialog at once, so it is already attached when bindProduct and
                // setCallBack run on the next lines.
                exitDialog.showNow(supportFragmentManager,"PayExitDialog")
                exitDialog.bindProduct(viewModel().productData.value!!.products[0]!!)
                // A non-null product starts payment for it. A null product means the offer was
                // declined: a half-screen video ad plays, then the screen finishes, using the same
                // splash routing as PAY_SUCCESS.
                exitDialog.setCallBack{ product ->
                    if (product != null) {
                        payProduct(product)
                    } else {
                        showLoading()
                        AdHelper.showHalfScreenVideoAd(this) {
                            hideLoading()
                            if (intent.getBooleanExtra("IS_SPLASH", false)) {
                                startActivity(Intent(this, MainActivity::class.java))
                            }
                            finish()
                        }
                    }
                }
            }else{
                finish()
            }
        }
    }
}
