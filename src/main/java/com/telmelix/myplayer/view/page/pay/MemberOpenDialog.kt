/*
 * Membership promotion dialog that shows one of four images picked at random. Both the open-VIP
 * button and the member button run a single callback supplied by the host and then dismiss. The
 * close button only dismisses. The host sets the action through setCallBack; until then the
 * default lambda does nothing, so every button just closes the dialog.
 */
package com.telmelix.myplayer.view.page.pay

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment
import kotlin.random.Random

class MemberOpenDialog: BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_member_open

    private val bgView: ImageView by lazy { findViewById(R.id.bgView) }
    private val diamondView: ImageView by lazy { findViewById(R.id.diamondView) }
    val beautyView: ImageView by lazy { findViewById(R.id.beautyView) }
    val memberButton: TextView by lazy { findViewById(R.id.memberButton) }
    private val descLabel: TextView by lazy { findViewById(R.id.descLabel) }
    private val openVipButton: TextView by lazy { findViewById(R.id.openVip) }
    private val closeButton: ImageView by lazy { findViewById(R.id.closeButton) }

    private val beautyList by lazy {
        arrayListOf(
            R.drawable.iv_bar_rank_female_big,
            R.drawable.iv_bar_rank_female2_big,
            R.drawable.iv_bar_rank_female3_big,
            R.drawable.iv_bar_rank_female4_big
        )
    }

    /**
     * Starts as an empty lambda, so the click handlers can call it without a null check.
     */
    private var callBack: (() -> Unit) = {}

    override fun initViews() {
        setRandomBeautyImage()
        closeButton.setOnClickListener { onCloseClicked(it) }
        openVipButton.setOnClickListener { onOpenVipClicked(it) }
        memberButton.setOnClickListener { onMemberClicked(it) }
    }

    override fun initData() {
    }

    override fun setupWindow(window: Window?) {
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        window.attributes.width =
            resources.getDimension(R.dimen.dp_300).toInt()
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.3f)
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.CENTER
        // Dismissing by back press or an outside tap skips the callback, as the close button does.
        isCancelable = true
    }


    private fun onOpenVipClicked(view: View){
        callBack()
        dismiss()
    }


    private fun onCloseClicked(view: View){
        dismiss()
    }



    /**
     * Same outcome as onOpenVipClicked: the callback runs first, then the dialog dismisses.
     */
    private fun onMemberClicked(view: View){
        callBack()
        dismiss()
    }

    private fun setRandomBeautyImage(){
        // The range 0..3 is fixed, so it matches beautyList only while the list holds exactly four
        // drawables. Each drawable has an equal chance.
        beautyView.setImageResource(beautyList[(0..3).random(Random)])
    }

    fun setCallBack(callBack: (() -> Unit)){
        this.callBack = callBack
    }
}
