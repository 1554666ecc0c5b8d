/*
 * Shows a dialog with a count of rewarded videos watched and a random picture, and lets the user
 * watch rewarded ads. Both watch buttons go through showRewardedAd, which wraps the ad in the host
 * activity's loading indicator. On a reward it raises the shared counter in LamaiSettings and
 * redraws through refreshViews. The close button runs the callback given to setCallBack before
 * dismissing; the default callback does nothing, so set it before showing.
 */
package com.telmelix.myplayer.view.page.main

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.base.BaseDialogFragment
import com.telmelix.myplayer.kotlinutil.AdHelper

import kotlin.random.Random

/**
 * The activity supplies the loading indicator and the toast, and is passed to AdHelper as the ad's
 * host.
 */
class RewardDialog(val baseActivity: BaseActivity) : BaseDialogFragment() {
    private val btnClose: ImageView by lazy {
        findViewById(R.id.btnClose)
    }
    private val ivBg: ImageView by lazy {
        findViewById(R.id.ivBg)
    }
    private val labelTimes: TextView by lazy {
        findViewById(R.id.labelTimes)
    }
    val icBeauty: ImageView by lazy {
        findViewById(R.id.icBeauty)
    }
    val btnWatchReward: TextView by lazy {
        findViewById(R.id.btnWatchReward)
    }
    val valueTimes: TextView by lazy {
        findViewById(R.id.valueTimes)
    }
    val btnWatchVideo: TextView by lazy {
        findViewById(R.id.btnWatchVideo)
    }

    val beautyList by lazy {
        arrayListOf(
            R.drawable.gwm_black,
            R.drawable.gwm_green,
            R.drawable.gwm_blue,
            R.drawable.gwm_yellow
        )
    }
    private var callBack : () -> Unit = {
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_reward
    }

    override fun initView() {
        refreshViews()
        btnClose.setOnClickListener {
            callBack()
            dismiss()
        }
        btnWatchReward.setOnClickListener {
            showRewardedAd()
        }
        btnWatchVideo.setOnClickListener {
            showRewardedAd()
        }
    }

    override fun onRelease() {
    }
    override fun setupWindow(window: Window?) {
        // The !! throws if the window is null.
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        window.attributes.width = resources.getDimension(R.dimen.x648).toInt()
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.3f)
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.CENTER
        // With cancel disabled, back and outside taps do nothing, so only the close button or
        // reaching the threshold dismisses the dialog.
        setCancelable(false)
    }
    private fun refreshViews() {
        valueTimes.text = "观看激励视频次数：${LamaiSettings.rewardedVideo}次"
        // The upper bound is exclusive, giving indexes 0 to 3 for the four drawables; a fifth
        // entry would need the bound raised.
        icBeauty.setImageResource(beautyList[Random.nextInt(0,4)])
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }
    fun showRewardedAd() {
        baseActivity.showLoading()
        AdHelper.showRewardedVideoAd(baseActivity) { rewarded ->
            baseActivity.hideLoading()
            if (rewarded) {
               LamaiSettings.rewardedVideo++
                refreshViews()
                // every third watched rewarded video grants one free trial
                if(LamaiSettings.rewardedVideo >= 3) {
                    // Example: a count of 2 becomes 3 after a reward, so it resets to 0. freeTrial
                    // is assigned 1, not added to, and this dismiss skips callBack.
                    LamaiSettings.rewardedVideo = 0
                    LamaiSettings.freeTrial = 1
                    dismiss()
                    baseActivity.showToast("恭喜获得1次试用次数")
                }
            }
        }
    }
}
