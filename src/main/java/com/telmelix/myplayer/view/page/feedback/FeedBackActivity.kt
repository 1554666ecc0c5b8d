/*
 * Builds a feedback screen where the user picks one of seven mutually exclusive category buttons,
 * types a message with a live character counter, and submits it. The view properties are resolved
 * lazily on first use, so setupViews must run after the content view exists. Submitting checks
 * only the message length, then calls beforeClose and closes the screen shortly after.
 */
package com.telmelix.myplayer.view.page.feedback

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity

class FeedBackActivity : BaseActivity() {

    /**
     * Each lookup runs once, on first access, and the result is cached. The non-null types mean a
     * missing id fails at that first access.
     */
    private val parentGroup: ConstraintLayout by lazy { findViewById(R.id.parentGroup) }
    private val guideTop: Guideline by lazy { findViewById(R.id.guideTop) }
    private val btnBack: ImageView by lazy { findViewById(R.id.btnBack) }
    private val titleValue: TextView by lazy { findViewById(R.id.titleValue) }

    private val  labelQuestion: TextView by lazy { findViewById(R.id.labelQuestion) }
    private val  groupAbout0: LinearLayout by lazy { findViewById(R.id.groupAbout0) }
    private val btn0: TextView by lazy { findViewById(R.id.btn0) }
    private val btn1: TextView by lazy { findViewById(R.id.btn1) }
    private val btn2: TextView by lazy { findViewById(R.id.btn2) }
    private val  groupAbout1: LinearLayout by lazy { findViewById(R.id.groupAbout1) }
    private val btn3: TextView by lazy { findViewById(R.id.btn3) }
    private val btn4: TextView by lazy { findViewById(R.id.btn4) }
    private val btn5: TextView by lazy { findViewById(R.id.btn5) }
    val btnOther: TextView by lazy { findViewById(R.id.btnOther) }

    private val  labelFeedbackBody: TextView by lazy { findViewById(R.id.labelFeedbackBody) }
    val inputFeedbackBody: EditText by lazy { findViewById(R.id.inputFeedbackBody) }
    val valueCount: TextView by lazy { findViewById(R.id.valueCount) }
    private val labelContactType: TextView by lazy { findViewById(R.id.labelContactType) }
    private val inputContactType: EditText by lazy { findViewById(R.id.inputContactType) }
    val btnSubmit: TextView by lazy { findViewById(R.id.btnSubmit) }
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun setupViews() {
        titleValue.text = "意见反馈"
        btnBack.setOnClickListener {
            finish()
        }
        btnSubmit.setOnClickListener {
            // Messages under 6 characters are rejected, spaces included: "hello" (5) shows the
            // toast and keeps the screen open, while "hello!" (6) passes.
            if(inputFeedbackBody.text.toString().length < 6) {
                showToast("请填写反馈内容")
                return@setOnClickListener
            }
            beforeClose()

            // Posting on the button runs finish on the main thread about 500 ms after beforeClose
            // returns, so the screen stays visible briefly instead of closing at once.
            btnSubmit.postDelayed({
                finish()
            }, 500)
        }


        btn0.setOnClickListener { setSelectedTab(0) }
        btn1.setOnClickListener { setSelectedTab(1) }
        btn2.setOnClickListener { setSelectedTab(2) }
        btn3.setOnClickListener { setSelectedTab(3) }
        btn4.setOnClickListener { setSelectedTab(4) }
        btn5.setOnClickListener { setSelectedTab(5) }
        btnOther.setOnClickListener { setSelectedTab(6) }
        // Starts with the first category selected, so one button is already highlighted before any
        // tap.
        setSelectedTab(0)

        inputFeedbackBody.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 500, for example "12/500". This only displays
                // the count and does not limit input, and a null s would render as "null/500".
                valueCount.text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }
    /**
     * For tabFlag 0 to 6, exactly one button ends up selected and the other six are cleared. Any
     * other value clears all seven.
     */
    fun setSelectedTab(tabFlag: Int) {
        btn0.isSelected = (tabFlag == 0)
        btn1.isSelected = (tabFlag == 1)
        btn2.isSelected = (tabFlag == 2)
        btn3.isSelected = (tabFlag == 3)
        btn4.isSelected = (tabFlag == 4)
        btn5.isSelected = (tabFlag == 5)
        btnOther.isSelected = (tabFlag == 6)
    }
}
