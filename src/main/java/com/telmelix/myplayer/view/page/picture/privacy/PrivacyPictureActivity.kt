/*
 * Shows the app's private images in a three-column grid and lets the user add, delete or restore
 * them. Tapping add asks for storage permission through PermissionHelper and then opens
 * PicturePickActivity; a successful pick reloads the grid from MediaFiles.listImages. Manage mode
 * switches the adapter into selection and shows the delete and restore bar. Deletion waits for a
 * confirm dialog. Restoring copies the selected images to the public image store one at a time,
 * chained through each copy's callback and the shared currentIndex.
 */
package com.telmelix.myplayer.view.page.picture.privacy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.kotlinutil.CoroutineLauncher
import com.telmelix.myplayer.kotlinutil.MediaFiles
import com.telmelix.myplayer.kotlinutil.PermissionHelper
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import com.telmelix.myplayer.view.page.picture.pick.PicturePickActivity

class PrivacyPictureActivity : BaseActivity() {
    /**
     * Flipped by the manage button and copied into adapter.selectMode by updateManageMode, so the
     * toolbar and the grid stay in the same mode.
     */
    private var manageMode = false
    /**
     * Position in the adapter's selected list of the image now being copied; it is shared by
     * recoverSelected and the chained saveImageToPublic calls and goes back to 0 only after the
     * last copy finishes.
     */
    private var currentIndex = 0

    private val guideTop: Guideline by lazy {
        findViewById(R.id.guide_top)
    }
    private val btnBack: ImageView by lazy {
        findViewById(R.id.btn_back)
    }
    private val valueTitle: TextView by lazy {
        findViewById(R.id.value_title)
    }
    private val btnManage: TextView by lazy {
        findViewById(R.id.btn_manage)
    }
    private val labelTips: TextView by lazy {
        findViewById(R.id.label_tips)
    }
    private val btnCloseTips: ImageView by lazy {
        findViewById(R.id.btn_close_tips)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }
    private val btnAddPicture: ImageView by lazy {
        findViewById(R.id.btn_add_video)
    }
    private val groupManage: LinearLayout by lazy {
        findViewById(R.id.group_manage)
    }
    private val btnAllPick: TextView by lazy {
        findViewById(R.id.btn_all_pick)
    }
    private val btnDelete: TextView by lazy {
        findViewById(R.id.btn_delete)
    }
    private val btnRecover: TextView by lazy {
        findViewById(R.id.btn_recover)
    }

    private val adapter: PrivacyPictureAdapter by lazy {
        PrivacyPictureAdapter()
    }

    /**
     * Both launchers are registered as property initializers, so registration happens while the
     * activity is constructed, before it is started, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionsResult(permissions)
        }

    private val pickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPickResult(result)
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_picture
    }

    override fun initView() {
        valueTitle.text = "私人图片"
        bindClickListeners()
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = this.adapter
    }

    override fun initData() {
        super.initData()
        loadMedia()
    }

    /**
     * Any single denied permission stops the flow with a toast: for {A=true, B=false} the picker
     * never opens. An empty result map opens the picker directly.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        if (permissions.isEmpty()) {
            launchPicker()
            return
        }

        for (entry in permissions.entries.iterator()) {
            if (!entry.value) {
                showToast("权限拒绝")
                return
            }
        }

        launchPicker()
    }

    /**
     * The grid reloads only on RESULT_OK, so a cancelled pick leaves it as it was.
     */
    private fun onPickResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            loadMedia()
        }
    }

    //region 页面交互
    private fun onBackClick(v: View) {
        finish()
    }

    private fun onAddPictureClick(v: View) {
        // The launcher is handed over so that a permission request reports back in
        // onPermissionsResult; the block opens the picker directly.
        PermissionHelper.requestStoragePermission(this, permissionLauncher) {
            launchPicker()
        }
    }

    private fun onManageClick(v: View) {
        manageMode = !manageMode
        updateManageMode()
    }

    private fun onSelectAllClick(v: View) {
        adapter.selectAll()
    }

    private fun onDeleteClick(v: View) {
        deleteSelected()
    }

    private fun onRecoverClick(v: View) {
        recoverSelected()
    }
    //endregion

    override fun bindClickListeners() {
        btnBack.setOnClickListener { v -> onBackClick(v) }
        btnAddPicture.setOnClickListener { v -> onAddPictureClick(v) }
        btnManage.setOnClickListener { v -> onManageClick(v) }
        btnAllPick.setOnClickListener { v -> onSelectAllClick(v) }
        btnDelete.setOnClickListener { v -> onDeleteClick(v) }
        btnRecover.setOnClickListener { v -> onRecoverClick(v) }
    }

    //region 页面方法
    fun launchPicker() {
        pickLauncher.launch(Intent(this, PicturePickActivity::class.java))
    }

    /**
     * All mode-dependent visibility is set here. The select-all button becomes INVISIBLE rather
     * than GONE, so it keeps its space in the layout.
     */
    fun updateManageMode() {
        if (manageMode) {
            btnManage.text = "取消"
            btnAllPick.visibility = View.VISIBLE
            groupManage.visibility = View.VISIBLE
            btnAddPicture.visibility = View.GONE
        } else {
            btnManage.text = "选择"
            groupManage.visibility = View.GONE
            btnAllPick.visibility = View.INVISIBLE
            btnAddPicture.visibility = View.VISIBLE
        }
        adapter.selectMode = manageMode
    }

    //删除所选图片
    fun deleteSelected() {
        // With nothing selected, the user gets a toast and no dialog opens.
        val selectedDatas = adapter.getSelectedItems()
        if (selectedDatas.isEmpty()) {
            showToast("您还未选中视频")
            return
        }

        // The selection is captured now and handed to the listener, so later changes to the
        // selection do not affect what gets deleted.
        showConfirmDialog("删除提醒！", "确定要删除选中的视频吗？执行该操作后视频将被彻底移除，无法恢复。", "删除", "取消", DeleteConfirmListener(selectedDatas, this))
    }

    // 恢复表示保存到相册
    fun recoverSelected() {
        val selectedDatas = adapter.getSelectedItems()
        if (selectedDatas.isEmpty()) {
            showToast("您还未选中视频")
            return
        }
        // Only the first copy starts here, at currentIndex (0 between runs), on the default
        // dispatcher. Each later copy is started from the previous copy's callback.
        showLoading()
        CoroutineLauncher.launchOnDefault {
            saveImageToPublic(selectedDatas[currentIndex])
        }
    }

    class DeleteConfirmListener(
        private val selectedDatas: List<PrivacyMediaData>,
        private val activity: PrivacyPictureActivity
    ) : BaseActivity.ConfirmCallback {
        override fun onConfirm() {
            // Each selected path is deleted from disk through FileUtils, and the grid is reloaded
            // from storage.
            for (privacyMediaData in selectedDatas) {
                FileUtils.delete(privacyMediaData.path)
                activity.loadMedia()
            }
        }

        override fun onCancel() {
        }

    }

    fun loadMedia() {
        // The list on disk is re-read and replaces the adapter's items as a whole.
        val data = MediaFiles.listImages(this)
        adapter.setItems(data)
    }

    // 逐张保存选中的图片，全部完成后刷新列表
    fun saveImageToPublic(privacyMediaData: PrivacyMediaData) {
        // The callback's argument is ignored. With 3 selected, it copies indexes 0, 1 and 2. After
        // the third copy currentIndex is 3, which equals the size, so the finishing branch runs.
        // The size is re-read from the adapter on each callback.
        MediaFiles.copyImageToPublicDirectory(this, privacyMediaData.path) { _ ->
            currentIndex++
            if (currentIndex == adapter.getSelectedItems().size) {
                // The chain runs off the main thread, so hiding the loading view, the toast and
                // the reload are posted to the UI thread; the counter is reset there for the next
                // run.
                runOnUiThread {
                    hideLoading()
                    showToast("图片已保存到相册")
                    loadMedia()
                    currentIndex = 0
                }
            } else {
                saveImageToPublic(adapter.getSelectedItems()[currentIndex])
            }
        }
    }
    //endregion
}
