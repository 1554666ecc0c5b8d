/*
 * Runs the app's launch screen and decides where it leads. onCreate goes on only when this
 * activity is the task root, and then either opens the calculator screen first (resuming through
 * the result launcher) or calls onContinue directly. onContinue gets the view model, animates the
 * logo, starts a timeout countdown, and either asks for authorization or starts analytics and a
 * product fetch. The view-model observers then set up the ad SDK and the splash ad. The countdown,
 * a refusal in the view model, an ad close or failure, and the VIP check all end in exitSplash,
 * which the navigated flag lets navigate once.
 */
package com.telmelix.myplayer.view.page.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import com.lorlario.lamaiads.constant.SplashAdStatus
import com.lorlario.lamaiads.database.LamaiSettings
import com.lorlario.lamaiads.ktls.initUsbReceiver
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.kotlinutil.isNotAuthorization
import com.telmelix.myplayer.kotlinutil.isVip
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.receiver.UsbReceiver
import com.telmelix.myplayer.view.page.calculator.CalculatorActivity
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.view.page.pay.PayActivity
import com.telmelix.myplayer.view.widget.common.AuthorizationDialog
import java.io.Serializable
import kotlin.system.exitProcess
import logging.LogUtil

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned in initViewModel, which onContinue calls first; the observers and exitSplash read
     * it, so they must run after that call.
     */
    private lateinit var viewModel: SplashViewModel
    private var usbReceiver: UsbReceiver? = null

    private val parentGroup : ConstraintLayout by lazy { findViewById(R.id.main) }
    private val ivSplash : AppCompatImageView by lazy { findViewById(R.id.ivSplash) }
    private val guideHorizontal50 : Guideline by lazy { findViewById(R.id.guideHorizontal50) }
    private val labelAppName : TextView by lazy { findViewById(R.id.labelAppName) }
    private val progressBar : ProgressBar by lazy { findViewById(R.id.progress_bar) }

    private var authDialog: AuthorizationDialog? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by the first exitSplash; later calls from the timer, the ad callback or the observers
     * return early instead of starting a second activity.
     */
    private var navigated = false

    // 计算器界面返回 RESULT_OK 后继续初始化
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Any other result leaves this screen idle: no countdown has been started yet, so
            // nothing moves on by itself.
            onContinue()
        }
    }


    /**
     * 闪屏时禁止返回键，一般不需要重写onKeyDown
     * */
    private fun registerBackHandler() {
        // The callback is enabled (true) and does nothing, so it consumes every back press while
        // this activity is shown.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // ✅ 禁止返回
                }
            }
        )
    }

    /**
     * 启动倒计时，结束后直接跳转
     * */
    private fun startCountdown(limitTime : Long) {
        // Ticks every 100 ms and adds 1 to the bar each tick, so a 10,000 ms limit fills the 0–100
        // bar about once, and the 60,000 ms limit after authorization cycles it about six times.
        countDownTimer = object : CountDownTimer(limitTime, 100) {
            override fun onTick(millisUntilFinished: Long) {
                LogUtil.d("millisUntilFinished:$millisUntilFinished" + " + secondsRemaining:" + (millisUntilFinished % 100))
                // The bar wraps instead of stopping: 99 becomes 100, and 100 becomes 1.
                progressBar.progress = if(progressBar.progress!= 100) progressBar.progress + 1 else 1
            }

            override fun onFinish() {
                LogUtil.d("adMod:SplashActivity:onFinish")
                // This is the timeout path; it navigates even if the ad never reported back.
                exitSplash()
            }
        }
        countDownTimer?.start()
    }

    /**
     * 监听授权、商品和状态数据
     * */
    private fun observeViewModel() {
        // Authorization, product and GET_PRODUCT_ERROR can each call initPangleAd, so ad setup can
        // run more than once.
        viewModel.authorizationLiveData.observe(this){ isAuthorization ->
            if (isAuthorization) {
                initPangleAd()
            } else {
                // Without authorization no ad is set up, and the screen navigates at once.
                exitSplash()
            }
        }
        // The product value is also what exitSplash uses to choose between the pay page and the
        // main page.
        viewModel.productLiveData.observe(this) { result ->
            initPangleAd()
        }
        viewModel.statusLiveData.observe(this) { result ->
            if (result.status == StatusBack.GET_PRODUCT_ERROR) {
                initPangleAd()
            }
        }
    }

    /**
     * 初始化穿山甲广告SDK
     * */
    private fun initPangleAd() {
        // 初始化 穿山甲开屏广告SDK
        MYApplication.adManager.getAds()?.apply {
            // The splash ad is loaded only from this init callback; if getAds() returns null, only
            // the countdown ends the screen.
            initPangle(this@SplashActivity,getString(R.string.app_name)){
                // 加载穿山甲广告
                loadSplashAd()
            }
        }
    }

    /**
     * 退出闪屏页，跳转首页或支付页
     * */
    private fun exitSplash() {
        LogUtil.d("startSplashScreenExit")

        // The timer is cancelled before the guard, so a repeated call still stops any running
        // countdown.
        countDownTimer?.cancel()
        if (navigated) return
        navigated = true
        // For example, a loaded product list leads to PayActivity with the list and IS_SPLASH set,
        // while a null value leads to MainActivity.
        val target = if (viewModel.productLiveData.value == null) {
            Intent(this@SplashActivity, MainActivity::class.java)
        } else {
            Intent(this@SplashActivity, PayActivity::class.java).apply {
                putExtra("PRODUCT_LIST", viewModel.productLiveData.value as Serializable)
                // 标记从闪屏页进入支付界面
                putExtra("IS_SPLASH", true)
            }
        }
        startActivity(target)
        // Finishing removes the splash screen from the back stack.
        finish()
    }

    /**
     * 初始化Viewmodel
     * */
    private fun initViewModel() {
        try {
            // ViewModelProvider returns the same instance for this activity across configuration
            // changes.
            viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载全屏开屏视频广告，会员直接退出，广告关闭或失败时退出
     * */
    private fun loadSplashAd() {
        // VIP users skip the ad and navigate at once.
        if(isVip){
            exitSplash()
        }else{
            MYApplication.adManager.getAds()?.loadSplashVideoAd(
                this@SplashActivity,
                parentGroup,
            ) { status->
                when(status){
                    // Other statuses are ignored, so the countdown remains the fallback exit.
                    SplashAdStatus.CLOSE,SplashAdStatus.FAIL ->{
                        exitSplash()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 显示授权对话框，确认后初始化统计并重新倒计时，取消则退出进程
     * */
    private fun showAuthorizationDialog(){
        // The 10-second timer is stopped so the screen does not navigate away while the dialog
        // waits for an answer.
        countDownTimer?.cancel()
        // A second call while a dialog exists does nothing.
        if (authDialog != null) return
        authDialog = AuthorizationDialog().apply {
            showNow(supportFragmentManager, "AuthorizationDialog")
            setCallback(object : AuthorizationDialog.AuthorizationCallback {
                override fun onConfirm() {
                    GlobalData.putIsAuthorization()
                    MYApplication.adManager.getAds()?.initAnalytic {
                        viewModel.fetchProducts()
                        // After confirmation the timeout restarts with a longer 60-second limit.
                        startCountdown(60 * 1000L)
                    }
                    this@apply.dismiss()
                }

                override fun onCancel() {
                    // Declining ends the whole process, not just this screen.
                    exitProcess(0)
                }

            })
        }
    }

    /**
     * 判断是否进行授权
     * */
    private fun onContinue() {
        initViewModel()
        ivSplash.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .translationY(-50f)
            .setDuration(1000)
            .start()
        // This sets the 10-second limit for the whole startup sequence.
        startCountdown(10 * 1000)

        if (isNotAuthorization) {
            showAuthorizationDialog()
        } else {
            MYApplication.adManager.getAds()?.initAnalytic {
                viewModel.fetchProducts()
            }
        }

        // LiveData sends its current value to a new active observer, so results that arrive before
        // this line are still handled.
        observeViewModel()
        registerBackHandler()

    }

    /**
     * 显示伪装界面
     * 1. 按设置切换图标和背景
     * 2. 启动计算器界面，返回成功后继续初始化
     * */
    private fun showLockScreen() {
        // Only alias values 1 to 8 swap the icon and darken the background. Any other value keeps
        // the layout defaults.
        val iconRes = when (LamaiSettings.iconAlias) {
            1 -> R.drawable.ic_rubikscube_1
            2 -> R.drawable.ic_rubikscube_2
            3 -> R.drawable.ic_rubikscube_3
            4 -> R.drawable.ic_rubikscube_4
            5 -> R.drawable.ic_rubikscube_5
            6 -> R.mipmap.ic_calculator_5
            7 -> R.mipmap.ic_calculator_6
            8 -> R.mipmap.ic_calculator_7
            else -> null
        }
        if (iconRes != null) {
            ivSplash.setImageResource(iconRes)
            parentGroup.setBackgroundResource(R.color.black)
        }
        // onContinue runs only after this screen returns RESULT_OK.
        launcher.launch(Intent(this, CalculatorActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // 注册 USB 事件
        usbReceiver = UsbReceiver()
        // The receiver is registered before the task-root check, so onDestroy can unregister it
        // even when the activity finishes at once.
        initUsbReceiver(this, usbReceiver!!)
        if (isTaskRoot) {
            // ✅ 只有 APP 从桌面首次启动
            if(LamaiSettings.isLockScreenEnable){
                showLockScreen()
            }else{
                onContinue()
            }
        } else {
            // ❌ 不是任务栈根时直接结束
            LogUtil.d("isTaskRoot:fasle")
            // The return skips the rest of onCreate; onDestroy still runs and unregisters the
            // receiver.
            finish()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        unregisterReceiver(usbReceiver)
        usbReceiver = null
    }
}
