/*
 * Shows a guide for changing the launcher icon, with preview images for the off and on states.
 * Back closes the screen, while confirm opens IconChangerActivity and then closes this guide.
 */
package com.telmelix.myplayer.view.page.icon

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity

class IconChangeGuideActivity : BaseActivity() {
    /** 顶部 Guideline */
    private val guideTop by lazy { findViewById<Guideline>(R.id.guide_top) }

    /** 返回按钮 */
    private val btnBack by lazy { findViewById<ImageView>(R.id.btn_back) }

    /** 标题 */
    private val valueTitle by lazy { findViewById<TextView>(R.id.value_title) }

    /** 关闭状态预览图 */
    val ivPwdGuide by lazy { findViewById<ImageView>(R.id.iv_pwd_guide) }

    /** 关闭状态标题 */
    private val labelPwdGuide by lazy { findViewById<TextView>(R.id.label_pwd_guide) }

    /** 开启状态预览图 */
    val ivPwdGuideOn by lazy { findViewById<ImageView>(R.id.iv_pwd_guide_on) }

    /** 确认按钮 */
    private val btnConfirm by lazy { findViewById<TextView>(R.id.btn_confirm) }

    override fun getLayoutId() = R.layout.y_page_icon_change_guide
    /**
     * The views are looked up on first access, so they must be read only after the layout from
     * getLayoutId has been set.
     */
    override fun initViews() {
        valueTitle.text = "更换启动图标"
        btnConfirm.text = "替换图标"
        ivPwdGuide.setImageResource(R.drawable.y_photo_shadow_icon_close)
        ivPwdGuideOn.setImageResource(R.drawable.y_photo_shadow_icon_open)

        btnBack.setOnClickListener { onBackClick() }
        btnConfirm.setOnClickListener { onConfirmClick() }
    }

    private fun onBackClick() = finish()
    /**
     * Finishing after starting the changer removes this guide from the back stack, so pressing
     * back there does not return here.
     */
    private fun onConfirmClick() {
        startActivity(Intent(this, IconChangerActivity::class.java))
        finish()
    }

}
