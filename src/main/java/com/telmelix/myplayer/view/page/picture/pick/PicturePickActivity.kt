/*
 * Lists local pictures in a four-column grid and copies the chosen ones into the app's directory.
 * The ViewModel loads the pictures in initData, and its pictures LiveData feeds the adapter.
 * Confirm reads the selection from the adapter and starts a chain of copies on the Default
 * dispatcher. Each FileUtil callback starts the next copy, with savedCount as the shared index.
 * After the last copy, the UI thread hides the loading indicator, sets RESULT_OK and finishes.
 */
package com.telmelix.myplayer.view.page.picture.pick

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
import com.telmelix.myplayer.kotlinutil.FileUtil
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import com.telmelix.myplayer.view.widget.GridSpacingItemDecoration

class PicturePickActivity : BaseVMActivity<PicturePickViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_pick
    }

    val mGuideTop: Guideline by lazy { findViewById(R.id.guideTop) }
    private val mBtnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    val mValueTitle: TextView by lazy { findViewById(R.id.title) }
    val mBtnConfirm: TextView by lazy { findViewById(R.id.btnConfirm) }
    val mGroupBanner: LinearLayout by lazy { findViewById(R.id.groupBanner) }
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val mEmptyView: ConstraintLayout by lazy { findViewById(R.id.empty_view) }
    val mEmptyImage: ImageView by lazy { findViewById(R.id.empty_image) }
    val mEmptyValue: TextView by lazy { findViewById(R.id.empty_value) }

    val mAdapter: LocalPictureAdapter by lazy { LocalPictureAdapter() }

    /**
     * Both the index of the next selected item to copy and the number of copies finished. Example:
     * with three selected, the copies run at index 0, 1 and 2, and the third callback makes it 3,
     * which matches the size.
     */
    var savedCount = 0

    override fun initData() {
        super.initData()
        viewModel.loadPictures(this, true)
    }

    override fun initView() {
        mValueTitle.text = "本地图片"

        initOnClick()
        initRecyclerView()
    }

    override fun initObserver() {
        super.initObserver()
        val data = viewModel.pictures

        data.observe(this) {
            // An empty result only shows the empty view; the adapter keeps any items it had.
            if (it.isEmpty()) {
                mEmptyView.visibility = View.VISIBLE
            } else {
                mAdapter.setItems(it)
                mEmptyView.visibility = View.GONE
            }
        }
    }

    /**
     * 统一管理点击事件
     */
    fun initOnClick (){
        //btn_back --> 返回上一步
        mBtnBack.setOnClickListener {
            finish()
        }
        // 确认按钮 --> 保存
        mBtnConfirm.setOnClickListener {
            val selectedDatas = mAdapter.getSelectedItems()
            if (selectedDatas.isEmpty()) {
                showToast("您还未选中视频")
            } else {
                showLoading()

                // Starts the chain at savedCount, which is 0 unless an earlier run stopped
                // partway.
                CoroutineLauncher.launchOnDefault {
                    savePictureToPrivacy(selectedDatas[savedCount])
                }
            }
        }
    }

    fun initRecyclerView (){
        val manager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = manager
        val spacing = resources.getDimension(R.dimen.dp_64).toInt()
        val itemdecoration = GridSpacingItemDecoration(4, spacing, true)
        mRecyclerView.addItemDecoration(itemdecoration)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnMaxSelectedListener(object : LocalPictureAdapter.OnMaxSelectedListener {
            // Reaching the nine-item limit shows nothing here; the tap just leaves the selection
            // unchanged.
            override fun onMaxSelected() {
            }
        })
    }

    fun savePictureToPrivacy(selected: PrivacyMediaData) {
        FileUtil.copyImageToAppDir(this, selected.path){
            // This callback drives the whole chain, so each copy starts only after the previous
            // one reports back.
            savedCount++

            if (savedCount == mAdapter.getSelectedItems().size) {
                // UI work is posted to the main thread because the chain began on the Default
                // dispatcher.
                runOnUiThread {
                    hideLoading()

                    showToast("视频已保存到私有目录")
                    setResult(RESULT_OK)
                    finish()
                    // Reset so that a later confirm starts again from the first selected item.
                    savedCount = 0
                }
            } else {
                // Recurses from inside the callback with the next index.
                savePictureToPrivacy(mAdapter.getSelectedItems()[savedCount])
            }
        }
    }
}
