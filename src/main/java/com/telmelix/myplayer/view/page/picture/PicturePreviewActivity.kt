/*
 * Shows one picture full-screen in a zoomable PhotoView, loading it from the path passed in the
 * "image_path" extra; the back button closes the screen.
 */
package com.telmelix.myplayer.view.page.picture

import android.net.Uri
import android.widget.ImageView
import com.github.chrisbanes.photoview.PhotoView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity

class PicturePreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_preview
    }

    val mIvPicturePreview: PhotoView by lazy { findViewById(R.id.photoView) }
    private val mBtnBack: ImageView by lazy { findViewById(R.id.btn_back) }

    override fun initData() {
        super.initData()
        val imagePath = intent.getStringExtra("image_path")
        mIvPicturePreview.setImageURI(Uri.parse(imagePath))
    }

    override fun initView() {
        mBtnBack.setOnClickListener { finish() }
        // Pinch zoom is kept between half and twice the view's base scale.
        mIvPicturePreview.maximumScale = 2.0f
        mIvPicturePreview.minimumScale = 0.5f
    }

}
