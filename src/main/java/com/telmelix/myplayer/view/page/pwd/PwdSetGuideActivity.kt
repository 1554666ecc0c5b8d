/*
 * Shows a password-setup guide whose confirm button opens PwdInputActivity and whose back button
 * just closes the screen. Views are looked up lazily on first access, and setListeners also sets
 * the title text.
 */
package com.telmelix.myplayer.view.page.pwd

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity

class PwdSetGuideActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pwd_setting_guide
    }

    override fun initData() {
        super.initData()
    }

    private val guideTop: Guideline by lazy { findViewById(R.id.guideTop) }
    private val btnBack: ImageView by lazy { findViewById(R.id.btnBack) }
    private val valueTitle: TextView by lazy { findViewById(R.id.valueTitle) }

    private val ivPwdGuide: ImageView by lazy { findViewById(R.id.ivPwdGuide) }
    private val labelPwdGuide: TextView by lazy { findViewById(R.id.labelPwdGuide) }
    private val ivPwdGuideOn: ImageView by lazy { findViewById(R.id.ivPwdGuideOn) }

    private val btnConfirm: TextView by lazy { findViewById(R.id.btnConfirm) }

    override fun setListeners() {
        valueTitle.text = "密码设置"
        btnBack.setOnClickListener {
            finish()
        }
        // Finishing right after starting PwdInputActivity removes this guide from the back stack,
        // so going back from the input screen does not return here.
        btnConfirm.setOnClickListener {
            startActivity(Intent(this, PwdInputActivity::class.java))
            finish()
        }
    }
}
