/*
 * Lets the user pick up to nine videos from a four-column grid and copies the chosen ones into the
 * app's own directory. initView wires the buttons and the adapter, loadData asks the view model
 * for videos, and the observer fills the adapter or shows the empty view. Confirming starts a
 * chain on a background coroutine: each copy's callback advances selectedIndex and starts the next
 * copy. After the last copy, the activity returns RESULT_OK and finishes on the UI thread.
 */
package com.telmelix.myplayer.view.page.video.pick

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMActivity
import com.telmelix.myplayer.kotlinutil.CoroutineLauncher
import com.telmelix.myplayer.kotlinutil.MediaFiles
import com.telmelix.myplayer.model.entity.bean.LocalVideoData
import com.telmelix.myplayer.view.widget.GridSpacingItemDecoration

class VideoPickActivity : BaseVMActivity<VideoPickViewModel>() {
    private val mGuideTop: Guideline by lazy { findViewById(R.id.guide_top) }
    private val mBtnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    private val mValueTitle: TextView by lazy { findViewById(R.id.value_title) }
    private val mBtnConfirm: TextView by lazy { findViewById(R.id.btn_confirm) }
    private val mGroupBanner: LinearLayout by lazy { findViewById(R.id.group_banner) }
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val mEmptyView: ConstraintLayout by lazy { findViewById(R.id.constraint_empty) }
    private val mEmptyImage: ImageView by lazy { findViewById(R.id.empty_image) }
    private val mEmptyValue: TextView by lazy { findViewById(R.id.empty_value) }

    private val mAdapter: PickVideoAdapter by lazy { PickVideoAdapter() }
    /**
     * Index into getSelectedItems() of the video currently being copied; it starts at 0 and is
     * shared across the copy callbacks.
     */
    private var selectedIndex = 0

    override fun getLayoutId(): Int = R.layout.activity_video_pick

    override fun initView() {
        mBtnBack.setOnClickListener { finish() }
        mBtnConfirm.setOnClickListener {
            val selectedDatas = mAdapter.getSelectedItems()
            if (selectedDatas.isEmpty()) showToast("您还未选中视频")
            else {
                showLoading()
                CoroutineLauncher.launchOnDefault {
                    // Only the first copy is started here; the rest follow from the callbacks.
                    saveVideoToPrivacy(selectedDatas[selectedIndex])
                }
            }
        }
        // The column count of 4 must match the one given to the spacing decoration below.
        mRecyclerView.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                resources.getDimension(R.dimen.common_gap).toInt(),
                true
            )
        )
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnSelectLimitListener(object : PickVideoAdapter.OnSelectLimitListener {
            override fun onLimitReached() {
                showToast("最多只能选择9个视频")
            }
        })
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadVideos(this, true)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.videos.observe(this) { list ->
            if (list.isEmpty()) {
                mEmptyView.visibility = View.VISIBLE
            } else {
                mAdapter.setItems(list)
                mEmptyView.visibility = View.GONE
            }
        }
    }

    // Copies the selected videos one after another; each finished copy starts the next
    private fun saveVideoToPrivacy(data: LocalVideoData) {
        // A null videoUrl throws here, and then the chain never reaches its finishing step.
        MediaFiles.copyVideoToAppDir(this, data.videoUrl!!) { updateSelectedIndex() }
    }


    private fun updateSelectedIndex() {
        selectedIndex++
        if (selectedIndex == mAdapter.getSelectedItems().size) runOnUiThread {
            hideLoading()
            showToast("视频已保存到私有目录")
            setResult(Activity.RESULT_OK)
            finish()
        }
        else saveVideoToPrivacy(mAdapter.getSelectedItems()[selectedIndex])
    }
}
