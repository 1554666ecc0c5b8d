/*
 * Payment-exit dialog that shows a bound product's discounted and original prices and reports the
 * user's choice to the payment screen through one callback. bindProduct stores the product and
 * fills the price views. onOpenNowClicked passes that stored product back, while onCloseClicked
 * passes null, so the host tells the two apart by nullness. The agreement buttons leave the dialog
 * open and navigate from the hosting activity. If bindProduct never ran, opening also reports
 * null.
 */
package com.telmelix.myplayer.view.page.pay

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.icu.math.BigDecimal
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment
import com.telmelix.myplayer.kotlinutil.AgreementNavigator
import com.telmelix.myplayer.model.entity.response.ProductData

/**
 * The agreement pages open from the hosting payment screen instead of from the dialog. The
 * no-argument constructor lets the system recreate the dialog after a rotation or process restore.
 */
class PayExitDialog : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_pay_exit
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so the
     * agreement handlers work only while the dialog is attached.
     */
    private val payActivity: Activity get() = requireActivity()

    private val groupBody: ConstraintLayout by lazy { findViewById(R.id.groupBody) }
    private val bgView: ImageView by lazy { findViewById(R.id.bgView) }
    val valuePrice: TextView by lazy { findViewById(R.id.valuePrice) }
    val valuePrice1: TextView by lazy { findViewById(R.id.valuePrice1) }
    val valuePrice2: TextView by lazy { findViewById(R.id.valuePrice2) }
    val btnOpenNow: TextView by lazy { findViewById(R.id.btnOpenNow) }
    private val btnUserAgreement: TextView by lazy { findViewById(R.id.btnUserAgreement) }
    private val btnPrivacyPolicy: TextView by lazy { findViewById(R.id.btnPrivacyPolicy) }
    private val btnPayAgreement: TextView by lazy { findViewById(R.id.btnPayAgreement) }
    private val btnClose: ImageView by lazy { findViewById(R.id.btn_close) }

    /**
     * Set only by bindProduct, and null until then.
     */
    private var selectedProduct: ProductData.Product? = null
    /**
     * Starts as a no-op, so both buttons can invoke it before the host sets one.
     */
    private var callBack: ((ProductData.Product?) -> Unit) = {}


    override fun initViews() {
        btnClose.setOnClickListener { onCloseClicked(it) }
        btnOpenNow.setOnClickListener { onOpenNowClicked(it) }
        btnUserAgreement.setOnClickListener { onUserAgreementClicked(it) }
        btnPrivacyPolicy.setOnClickListener { onPrivacyPolicyClicked(it) }
        btnPayAgreement.setOnClickListener { onPayAgreementClicked(it) }
    }

    override fun initData() {
    }

    override fun setupWindow(window: Window?) {
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        window.attributes.width =
            resources.getDimension(R.dimen.dp_270).toInt()
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.3f)
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.CENTER
        isCancelable = true
    }

    private fun onOpenNowClicked(view: View) {
        // Passes whatever bindProduct last stored, which is null if it was never called.
        callBack.invoke(selectedProduct)
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        // The null tells the host that the user left without choosing a product.
        callBack.invoke(null)
        dismiss()
    }

    private fun onUserAgreementClicked(view: View) {
        AgreementNavigator.openUserAgreement(payActivity)
    }

    private fun onPayAgreementClicked(view: View) {
        AgreementNavigator.openPaidAgreement(payActivity)
    }

    private fun onPrivacyPolicyClicked(view: View) {
        AgreementNavigator.openPrivacyPolicy(payActivity)
    }

    fun setCallBack(callBack: ((ProductData.Product?) -> Unit)) {
        this.callBack = callBack
    }

    /**
     * Writes into the lazily looked-up views, so it relies on findViewById reaching the dialog's
     * layout when it is called. Each amount is divided by 100 at scale 2 with half-up rounding.
     * For example, a discountPrice of 1990 and a bottomLabel of "month" give "¥19.90/month".
     */
    fun bindProduct(data: ProductData.Product){
        this.selectedProduct = data
        // 价格以分为单位
        valuePrice.text =
            "¥${BigDecimal.valueOf(data.discountPrice).divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP)}/${data.bottomLabel}"
        // Puts topLabel on the first line and, on the second, the original price converted in the
        // same way.
        valuePrice1.text =
            "${data.topLabel}\n¥${BigDecimal.valueOf(data.originalPrice).divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP)}"
        valuePrice2.text =
            "${data.topLabel}\n¥${BigDecimal.valueOf(data.originalPrice).divide(BigDecimal.valueOf(100L), 2, BigDecimal.ROUND_HALF_UP)}"

    }

}
