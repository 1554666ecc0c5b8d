package com.telmelix.myplayer.view.page.delete

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.kotlinutil.AdHelper
import com.telmelix.myplayer.kotlinutil.isVip
import com.telmelix.myplayer.view.widget.AlwaysMarqueeTextView

class DeleteActivity : BaseActivity() {

    private val mBtnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    private val mValueTitle: AlwaysMarqueeTextView by lazy { findViewById(R.id.value_title) }
    private val mTvEndFunction: TextView by lazy { findViewById(R.id.tv_end_function) }
    private val mIvEndFunction: ImageView by lazy { findViewById(R.id.iv_end_function) }
    private val mGroupAd: FrameLayout by lazy { findViewById(R.id.group_ad) }

    override fun getLayoutId(): Int = R.layout.activity_piracy_eliminate

    override fun initView() {
        // VIP users leave before the title is set or any ad is requested.
        if (isVip) {
            finish()
            return
        }
        mValueTitle.text = "强力卸载"
        AdHelper.showFeedAdWhenReady(this,mGroupAd)
        AdHelper.showHalfScreenVideoAd(this){}
        // Each callback requests the next one, so up to four rewarded videos run in sequence.
        AdHelper.showRewardedVideoAd(this){
            AdHelper.showRewardedVideoAd(this){
                AdHelper.showRewardedVideoAd(this){
                    AdHelper.showRewardedVideoAd(this){}
                }
            }
        }
        mBtnBack.setOnClickListener { onBackClicked() }
    }

    fun onBackClicked() {
        // The page closes once the interstitial has closed (at once when no ad shows).
        AdHelper.showHalfScreenVideoAd(this) { finish() }
    }

}
