/*
 * Binds each home button to the screen it opens. Ungated entries start their activity at once.
 * Gated ones ask verifyAccess first and, when access is refused, call MainActivity.openMember so
 * the member products load. The view model is taken from the hosting activity's store, so it lives
 * as long as the activity rather than the fragment.
 */
package com.telmelix.myplayer.view.page.main.home

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMFragment
import com.telmelix.myplayer.kotlinutil.verifyAccess
import com.telmelix.myplayer.view.page.delete.DeleteActivity
import com.telmelix.myplayer.view.page.icon.IconChangeGuideActivity
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.view.page.main.MainViewModel
import com.telmelix.myplayer.view.page.picture.privacy.PrivacyPictureActivity
import com.telmelix.myplayer.view.page.pwd.PwdSettingActivity
import com.telmelix.myplayer.view.page.video.LocalVideoActivity
import com.telmelix.myplayer.view.page.video.privacy.PrivacyVideoActivity

/**
 * Home tab: the entries to each feature screen. The media features go through verifyAccess; a
 * refusal leads to the member purchase.
 */
class HomeFragment : BaseVMFragment<MainViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun initViewModel() {
        mViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    override fun initListeners() {
        bindEntry(R.id.btn_private_photo, PrivacyPictureActivity::class.java, true)
        bindEntry(R.id.btn_privater_video, PrivacyVideoActivity::class.java, true)
        bindEntry(R.id.btn_local_storage, LocalVideoActivity::class.java, true)
        bindEntry(R.id.btn_pwd_set, PwdSettingActivity::class.java, false)
        bindEntry(R.id.btn_icon_replace, IconChangeGuideActivity::class.java, false)
        bindEntry(R.id.btn_desktop_delete, DeleteActivity::class.java, false)
    }

    /**
     * gated decides whether a click goes through verifyAccess. Because openMember lives on
     * MainActivity, the cast means these buttons only work while the fragment is hosted by
     * MainActivity.
     */
    private fun bindEntry(id: Int, page: Class<*>, gated: Boolean) {
        findView(id).setOnClickListener {
            // The activity is looked up at click time, while the fragment is attached.
            val activity = requireActivity() as MainActivity
            if (!gated) {
                startActivity(Intent(activity, page))
            } else {
                verifyAccess(activity) { ok ->
                    if (ok) startActivity(Intent(activity, page)) else activity.openMember()
                }
            }
        }
    }
}
