/*
 * Lists the device's local videos and opens a tapped one for playback. Startup asks for storage
 * permission through PermissionHelper and the launcher below, and both paths call the view model's
 * loadVideos with the same arguments. The view model's videos LiveData feeds the adapter. A tap
 * starts VideoPlayActivity with the item's videoUrl as an extra.
 */
package com.telmelix.myplayer.view.page.video

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMActivity
import com.telmelix.myplayer.kotlinutil.PermissionHelper
import com.telmelix.myplayer.view.page.video.pick.VideoPickViewModel
import com.telmelix.myplayer.view.page.video.play.VideoPlayActivity

class LocalVideoActivity : BaseVMActivity<VideoPickViewModel>() {

    private val btnBack: ImageView by lazy { findViewById(R.id.btnBack) }
    private val valueTitle: TextView by lazy { findViewById(R.id.valueTitle) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val adapter by lazy { LocalVideoAdapter() }

    override fun getLayoutId(): Int = R.layout.act_local_video_detail

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            // Videos are loaded only when every requested permission was granted
            if (map.isEmpty() || map.entries.all { it.value }) {
                viewModel.loadVideos(this, true)
            } else {
                showToast("权限拒绝")
            }
        }

    override fun initData() {
        super.initData()
        // The trailing lambda is a second load path besides the launcher callback, so both end in
        // the same loadVideos call.
        PermissionHelper.requestStoragePermission(this, permissionLauncher) {
            viewModel.loadVideos(this, true)
        }
    }

    override fun initView() {
        btnBack.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The path travels under the "video_path" key, which the player screen has to read back by
        // that exact name.
        adapter.setOnItemClickListener { video ->
            startActivity(
                Intent(this, VideoPlayActivity::class.java)
                .putExtra("video_path", video.videoUrl))
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Each emission replaces the adapter's whole list rather than merging, and observation
        // stops with this activity's lifecycle.
        viewModel.videos.observe(this) {
            adapter.setItems(it)
        }
    }
}
