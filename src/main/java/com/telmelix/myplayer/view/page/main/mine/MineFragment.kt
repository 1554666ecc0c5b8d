/*
 * Builds the "mine" page, which shows login and membership state, sends taps to the feedback,
 * agreement, login, profile and member screens, and saves a bitmap from the QR code dialog into
 * the device gallery. Views are looked up lazily on first use. updateUserState runs on every
 * resume and whenever an activity started through activityLauncher returns, so the page follows
 * login changes made elsewhere. The view model is taken from MainActivity's ViewModelProvider and
 * so is shared with the host activity. Saving writes a JPEG to the app's external pictures
 * directory first, then copies it into the MediaStore inside a block passed to launchOnMain.
 */
package com.telmelix.myplayer.view.page.main.mine

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMFragment
import com.telmelix.myplayer.kotlinutil.isUserLoggedIn
import com.telmelix.myplayer.kotlinutil.isVip
import com.telmelix.myplayer.kotlinutil.launchOnMain
import com.telmelix.myplayer.kotlinutil.openPrivacyPolicy
import com.telmelix.myplayer.kotlinutil.openUserAgreement
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.utils.TimeFormatter
import com.telmelix.myplayer.view.page.feedback.FeedBackActivity
import com.telmelix.myplayer.view.page.login.LoginActivity
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.view.page.main.MainViewModel
import com.telmelix.myplayer.view.page.user.UserMsgActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MineFragment : BaseVMFragment<MainViewModel>(), View.OnClickListener {

    /**
     * Each view is resolved by findView on first access and then cached by lazy, so none of these
     * may be read before the fragment's layout exists.
     */
    private val mIvAvatar by lazy { findView(R.id.ivAvatar) as ImageView }


    private val mBtnLogin by lazy { findView(R.id.btnLogin) as TextView }
    private val mBtnLogin2 by lazy { findView(R.id.btnLogin2) as TextView }

    private val mValuePhone by lazy { findView(R.id.valuePhone) as TextView }



    private val mGroupMember by lazy { findView(R.id.groupMember) as ConstraintLayout }
    private val mIvMemberDiamond by lazy { findView(R.id.ivMemberDiamond) as ImageView }
    private val mIvMemberOff by lazy { findView(R.id.ivMemberOff) as ImageView }
    private val mIvMemberOn by lazy { findView(R.id.ivMemberOn) as ImageView }
    private val mValueMemberDate by lazy { findView(R.id.valueMemberDate) as TextView }
    private val mBtnMemberOpen by lazy { findView(R.id.btnMemberOpen) as TextView }


    private val mGroupTop by lazy { findView(R.id.groupTop) as LinearLayout }


    private val mBtnContactUs by lazy { findView(R.id.btnContactUs) as TextView }
    private val mBtnFeedBack by lazy { findView(R.id.btnFeedBack) as TextView }

    private val mBtnUserAgreement by lazy { findView(R.id.btnUserAgreement) as TextView }
    private val mBtnUserProtocol by lazy { findView(R.id.btnUserProtocol) as TextView }
    private val mBtnVersionUpdate by lazy { findView(R.id.btnVersionUpdate) as TextView }

    private val mGroupFeedAd by lazy { findView(R.id.groupFeedAd) as LinearLayout }

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment is created. The result code is ignored: the user state is refreshed after any
     * return, including a cancel.
     */
    private val activityLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { updateUserState() }

    override fun onViewCreated() {
        super.onViewCreated()
        // reset has an empty body, so this call changes nothing.
        reset()
    }

    /**
     * Every listener is this fragment, so all taps arrive in onClick and are told apart by view
     * id.
     */
    override fun initListeners() {
        mBtnFeedBack.setOnClickListener(this)
        mBtnUserAgreement.setOnClickListener(this)
        mBtnContactUs.setOnClickListener(this)
        mBtnUserProtocol.setOnClickListener(this)
        mBtnVersionUpdate.setOnClickListener(this)
        mBtnContactUs.setOnClickListener(this)

        mBtnLogin.setOnClickListener(this)
        mBtnLogin2.setOnClickListener(this)

        mIvAvatar.setOnClickListener(this)
        mValuePhone.setOnClickListener(this)
        mBtnMemberOpen.setOnClickListener(this)
    }

    override fun initViewModel() {
        // mViewModel is assigned only while the fragment is attached to a MainActivity. Otherwise
        // it is left as it was.
        mainActivity?.let {
            mViewModel = ViewModelProvider(it)[MainViewModel::class.java]
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_layout
    }

    private fun reset() {
    }

    /**
     * Reads the login and VIP flags on each call, so the two blocks below can disagree if the
     * global data changes between them.
     */
    fun updateUserState(){
        //切换用户界面
        if (isUserLoggedIn()) {
            mBtnLogin.visibility = View.GONE
            mBtnLogin2.visibility = View.GONE
            mValuePhone.visibility = View.VISIBLE

            // A null nickname or null userDetailData sets null text, which the TextView shows as
            // empty.
            mValuePhone.text = GlobalData.userDetailData?.nickname
            mIvAvatar.setImageResource(R.drawable.default_avatar)

        } else {
            mBtnLogin.visibility = View.VISIBLE
            mBtnLogin2.visibility = View.VISIBLE
            mValuePhone.visibility = View.GONE
            mIvAvatar.setImageResource(R.drawable.mine_avatar_icon)
        }

        //切换会员状态
        if (isVip) {
            mBtnMemberOpen.text = "续费会员"
            mIvMemberOn.visibility = View.VISIBLE
            mIvMemberOff.visibility = View.GONE
            mValueMemberDate.visibility = View.VISIBLE
            // expiredAt is multiplied by 1000 before formatting, so 86400 becomes 86400000, which
            // is read as milliseconds.
            mValueMemberDate.text = "到期时间：" + TimeFormatter.instance.formatDate(GlobalData.userDetailData!!.expiredAt * 1000)
            mValueMemberDate.setSelected(true)
        } else {
            mBtnMemberOpen.text = "开通会员"
            mIvMemberOn.visibility = View.GONE
            mIvMemberOff.visibility = View.VISIBLE
            mValueMemberDate.visibility = View.GONE
        }
    }


    fun saveImage(bitmap: Bitmap?) {
        if (bitmap == null) return

        // The same name is used for the private file and for the gallery entry, for example
        // MMPlayer_1234.jpg when the clock reads 1234.
        val timestamp = System.currentTimeMillis()
        val fileName = "MMPlayer_$timestamp.jpg"
        val privateDir = mainActivity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val privateFile = File(privateDir, fileName)

        //先写入应用私有目录，再复制到媒体库
        var outputStream: FileOutputStream? = null
        // Stays false if compress reports failure or throws, and that makes the gallery copy
        // return early.
        var written = false
        try {
            // The loading view is shown here and hidden only in the finally of the launched block
            // below, so it is hidden even when written is false.
            launchOnMain { showLoading() }

            outputStream = FileOutputStream(privateFile)
            // Quality 100 is the highest JPEG quality that compress accepts.
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()

                // The copy into the media store runs only after the private file's stream has been
                // closed, and only when the JPEG was fully written.
                launchOnMain {
                    try {
                        if (!written) return@launchOnMain
                        // 将文件复制到媒体库
                        val resolver = mainActivity!!.contentResolver
                        val contentValues = ContentValues().apply {
                            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                            // Places the gallery entry under the DCIM folder of shared storage,
                            // not in the app's own directory.
                            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                        }
                        // insert can return null. The !! then throws, the generic catch below
                        // prints the error, no toast is shown, and the loading view is still
                        // hidden.
                        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                        val os = resolver.openOutputStream(imageUri!!)

                        val fis = FileInputStream(privateFile)
                        // The streams are closed on the IO dispatcher, after the copy or its failure.
                        try {
                            fis.copyTo(os!!)
                            os.flush()
                        } finally {
                            // withContext needs a suspending context, so this relies on
                            // launchOnMain running its block as a coroutine.
                            withContext(Dispatchers.IO){
                                fis.close()
                                os?.close()
                            }
                        }
                        showToast(getString(R.string.save_success))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The loading view shown at the start of the save is hidden once the copy
                        // is done or has failed.
                        hideLoading()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * A null view gives a null id, which matches no branch, so the tap is ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btnFeedBack) {
            //意见反馈
            startActivity(Intent(activity, FeedBackActivity::class.java))
        } else if (id == R.id.btnContactUs) {
            val dialog =  QRCodeDialog()
            // showNow commits the dialog at once, before the callback is set. Each bitmap the
            // dialog sends back goes to saveImage.
            dialog.showNow(childFragmentManager, "QRCodeDialog")
            dialog.setCallBack { saveImage(it) }

        } else if (id == R.id.btnUserAgreement) {
            openUserAgreement(requireActivity())
        } else if (id == R.id.btnUserProtocol) {
            openPrivacyPolicy(requireActivity())
        } else if (id == R.id.btnVersionUpdate) {
            //已是最新版本
            showToast("当前已是最新版本")
        }
        // --- 登录处理 ---
        else if (id == R.id.btnLogin || id == R.id.btnLogin2) {
            // Both login buttons open the login screen through activityLauncher, so the page
            // refreshes when it closes.
            activityLauncher.launch(Intent(mainActivity, LoginActivity::class.java))
        }
        //头像点击
        else if (id == R.id.ivAvatar) {
            // The same avatar tap opens the profile screen when the user is logged in, and the
            // login screen otherwise.
            if (isUserLoggedIn()) {
                activityLauncher.launch(Intent(mainActivity, UserMsgActivity::class.java))
            } else {
                activityLauncher.launch(Intent(mainActivity, LoginActivity::class.java))
            }
        } else if (id == R.id.valuePhone) {
            activityLauncher.launch(Intent(mainActivity, UserMsgActivity::class.java))
        } else if (id == R.id.btnMemberOpen) {
            // This branch tests for an empty token, not isUserLoggedIn, to decide whether login
            // comes first.
            if (GlobalData.token.isEmpty()) {
                activityLauncher.launch(Intent(mainActivity, LoginActivity::class.java))
            } else {
                // The progress view is shown before the member request is handed to the shared
                // view model.
                showProgress()
                mViewModel.openMember()
            }
        }
    }

    /**
     * Null while the fragment is detached. If the host activity is not a MainActivity, the cast
     * throws ClassCastException.
     */
    private val mainActivity: MainActivity?
        get() = if (activity != null)
            activity as MainActivity
        else
            null

    override fun onResume() {
        super.onResume()
        // Refreshing here also covers changes made on screens that were not started through
        // activityLauncher.
        updateUserState()
    }
}
