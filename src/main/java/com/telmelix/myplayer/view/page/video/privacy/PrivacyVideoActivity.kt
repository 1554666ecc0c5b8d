/*
 * Lists the vault videos from MediaFiles.listVideos and lets the user play one, add more through
 * VideoPickActivity, or act on the adapter's selection in manage mode. Every change goes back
 * through loadMedia, which rereads the files, so the list follows what is on disk. manageMode is
 * the single flag behind the manage button's text, the visibility of the manage group and of the
 * select-all and add buttons, and the adapter's select mode.
 */
package com.telmelix.myplayer.view.page.video.privacy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.kotlinutil.CoroutineLauncher
import com.telmelix.myplayer.kotlinutil.MediaFiles
import com.telmelix.myplayer.kotlinutil.PermissionHelper
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import com.telmelix.myplayer.view.page.video.pick.VideoPickActivity
import com.telmelix.myplayer.view.page.video.play.VideoPlayActivity
import java.io.File

/**
 * The vault's videos: play, add from the device, and in manage mode delete, restore or rename.
 */
class PrivacyVideoActivity : BaseActivity() {
    private var manageMode = false

    private val btnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    private val valueTitle: TextView by lazy { findViewById(R.id.value_title) }
    private val btnManage: TextView by lazy { findViewById(R.id.btn_manage) }
    private val labelTips: TextView by lazy { findViewById(R.id.label_tips) }
    private val btnCloseTips: ImageView by lazy { findViewById(R.id.btn_close_tips) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val btnAddVideo: ImageView by lazy { findViewById(R.id.btn_add_video) }
    private val groupManage: LinearLayout by lazy { findViewById(R.id.group_manage) }
    private val btnAllPick: TextView by lazy { findViewById(R.id.btn_all_pick) }
    private val btnDelete: TextView by lazy { findViewById(R.id.btn_delete) }
    private val btnRecover: TextView by lazy { findViewById(R.id.btn_recover) }
    private val btnRename: TextView by lazy { findViewById(R.id.btn_rename) }

    private val adapter by lazy { PrivacyVideoAdapter() }

    /**
     * Registered as a property so it exists before the activity starts, as the result API
     * requires. An empty result map counts as granted and opens the picker.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.isEmpty() || map.values.all { it }) launchPicker() else showToast("权限拒绝")
        }

    /**
     * Only RESULT_OK from the picker reloads the list; a cancel leaves it unchanged.
     */
    private val pickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) loadMedia()
        }

    override fun getLayoutId(): Int = R.layout.activity_privacy_video

    override fun initView() {
        valueTitle.text = "私人视频"
        // The tips show until the user closes them once. Closing stores the flag in LamaiSettings,
        // so later visits start with the tips hidden.
        labelTips.visibility = if (LamaiSettings.videoDeleteTips) View.GONE else View.VISIBLE
        btnCloseTips.visibility = labelTips.visibility
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setCallback(object : PrivacyVideoAdapter.SelectCallback {
            override fun onItemClick(item: PrivacyMediaData) {
                // Tapping an item passes its file path to the player under "video_path".
                startActivity(Intent(this@PrivacyVideoActivity, VideoPlayActivity::class.java).putExtra("video_path", item.path))
            }

            override fun onSelectLimitReached() {
                showToast("最多只能选择9个视频")
            }
        })
        btnBack.setOnClickListener { finish() }
        btnCloseTips.setOnClickListener {
            LamaiSettings.videoDeleteTips = true
            labelTips.visibility = View.GONE
            btnCloseTips.visibility = View.GONE
        }
        btnAddVideo.setOnClickListener {
            // The picker opens either from the callback passed here or from permissionLauncher's
            // result.
            PermissionHelper.requestStoragePermission(this, permissionLauncher) { launchPicker() }
        }
        btnManage.setOnClickListener {
            manageMode = !manageMode
            btnManage.text = if (manageMode) "取消" else "选择"
            groupManage.visibility = if (manageMode) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the select-all button's space when manage mode is
            // off.
            btnAllPick.visibility = if (manageMode) View.VISIBLE else View.INVISIBLE
            btnAddVideo.visibility = if (manageMode) View.GONE else View.VISIBLE
            adapter.setSelectMode(manageMode)
        }
        btnAllPick.setOnClickListener { adapter.selectAll() }
        btnDelete.setOnClickListener { deleteSelected() }
        btnRecover.setOnClickListener { recoverSelected() }
        btnRename.setOnClickListener { renameSelected() }
    }

    override fun initData() {
        super.initData()
        loadMedia()
    }

    private fun launchPicker() {
        pickLauncher.launch(Intent(this, VideoPickActivity::class.java))
    }

    fun loadMedia() {
        adapter.setItems(MediaFiles.listVideos(this))
    }

    private fun deleteSelected() {
        // The selection is read before the dialog opens, so a confirmed delete acts on the items
        // that were selected when the button was pressed.
        val selected = adapter.getSelectedItems()
        if (selected.isEmpty()) {
            showToast("您还未选中视频")
            return
        }
        showConfirmDialog("删除提醒！", "确定要删除选中的视频吗？执行该操作后视频将被彻底移除，无法恢复。", "删除", "取消",
            object : BaseActivity.ConfirmCallback {
                override fun onConfirm() {
                    // Files are removed by path and the list is reread, so deleted items simply
                    // drop out of it.
                    selected.forEach { FileUtils.delete(it.path) }
                    loadMedia()
                }

                override fun onCancel() {}
            })
    }

    // 恢复：逐个存回系统相册，全部完成后刷新列表
    private fun recoverSelected() {
        val selected = adapter.getSelectedItems()
        if (selected.isEmpty()) {
            showToast("您还未选中视频")
            return
        }
        showLoading()
        // Saving runs on a background dispatcher, and the UI work returns through runOnUiThread.
        // The toast reports success only when every item was saved; for example, 2 saved out of 3
        // shows the failure text.
        CoroutineLauncher.launchOnDefault {
            var saved = 0
            selected.forEach { item -> MediaFiles.saveVideoToMediaStore(this@PrivacyVideoActivity, item.path) { if (it) saved++ } }
            runOnUiThread {
                hideLoading()
                showToast(if (saved == selected.size) "视频已保存到相册" else "视频保存失败")
                loadMedia()
            }
        }
    }

    // 重命名：保留原扩展名，空名称由对话框拦截
    private fun renameSelected() {
        val selected = adapter.getSelectedItems()
        if (selected.size != 1) {
            showToast("请选择一个视频")
            return
        }
        // "clip.mp4" renamed to "trip" becomes "trip.mp4" in the same folder, and the list is
        // reread afterwards.
        val file = File(selected[0].path)
        RenameVideoDialog().apply {
            onConfirm = { name ->
                file.renameTo(File(file.parentFile, "$name.${file.extension}"))
                loadMedia()
            }
        }.show(supportFragmentManager, "rename")
    }
}
