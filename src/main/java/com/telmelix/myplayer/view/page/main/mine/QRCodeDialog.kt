/*
 * Shows a QR code built from the contact string in the app's global initialize data, and lets the
 * user either close the dialog or pass the generated bitmap to a callback supplied by the host.
 * initViews builds the bitmap once through createQrBitmap. The image view and the save click share
 * that one instance, so the saved image is the one shown. The host must call setCallBack before
 * save is tapped for the bitmap to reach it.
 */
package com.telmelix.myplayer.view.page.main.mine

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment
import com.telmelix.myplayer.model.entity.local.GlobalData

class QRCodeDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_qrcode

    private val titleView: TextView by lazy { findViewById(R.id.tv_title) }
    val qrcodeView: ImageView by lazy { findViewById(R.id.qrcode) }
    val btnSaveToAlbum: TextView by lazy { findViewById(R.id.btnSaveToAlbum) }
    private val btnClose: ImageView by lazy { findViewById(R.id.btn_close) }

    /**
     * Null until setCallBack runs; a save tap with no callback still dismisses the dialog.
     */
    private var callBack: ((Bitmap?) -> Unit)? = null


    override fun initViews() {
        // Falls back to the literal "123" when either the initialize data or its contact field is
        // null.
        val contact = GlobalData.getInitializeData()?.contact ?: "123"
        // Asking for 143 by 143 makes createQrBitmap write 20449 pixels one at a time on the
        // calling thread.
        val qrCodeBitmap = createQrBitmap(contact, 143, 143)
        qrcodeView.setImageBitmap(qrCodeBitmap)
        btnSaveToAlbum.setOnClickListener { onSaveClicked(qrCodeBitmap, it) }
        btnClose.setOnClickListener { onCloseClicked(it) }
    }

    override fun initData() {
    }

    override fun setupWindow(window: Window?) {
        // The non-null assertion throws if the dialog has no window. getDimension returns pixels
        // as a float, which toInt truncates.
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        window.attributes.width =
            resources.getDimension(R.dimen.common_dialog_width).toInt()
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.3f)
        window.attributes.height = resources.getDimension(R.dimen.dp_420).toInt()
        window.attributes.gravity = Gravity.CENTER
        // Back press or an outside tap dismisses without invoking the callback.
        isCancelable = true
    }



    private fun onSaveClicked(bitmap: Bitmap?, view:View) {
        callBack?.invoke(bitmap)
        dismiss()
    }

    private fun onCloseClicked(view:View) {
        dismiss()
    }

    /**
     * Encodes content into a QR matrix using the UTF-8 hint. It then copies each cell into an
     * ARGB_8888 bitmap of the requested size, with set cells black and unset cells white. A
     * WriterException is printed and becomes a null result, which the image view and the save
     * callback then receive unchanged.
     */
    fun createQrBitmap(content: String, width: Int, height: Int): Bitmap? {
        return try {
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"

            val qrCodeWriter = QRCodeWriter()
            val bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints)

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(
                        x, y,
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                    )
                }
            }
            bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }


    fun setCallBack(callBack: (Bitmap?) -> Unit) {
        this.callBack = callBack
    }



}
