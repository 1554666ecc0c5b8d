/*
 * Shows the saved nickname and phone, and lets the user log out or unregister. Both buttons go
 * through confirm, which builds the request only when the dialog is confirmed. leave then runs the
 * request behind a loading indicator. On success the answer is stored, the login is cleared and
 * the screen closes; on failure a toast shows and the screen stays open.
 */
package com.telmelix.myplayer.view.page.user

import android.widget.ImageView
import android.widget.TextView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.InitializeData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Profile of the saved user. Log out and unregister ask first, then tell the backend, save the
 * initialize data it answers with and clear the saved login.
 */
class UserMsgActivity : BaseActivity() {

    private val btnBack: ImageView by lazy { findViewById(R.id.btn_back) }
    private val valueTitle: TextView by lazy { findViewById(R.id.value_title) }
    private val valueNickName: TextView by lazy { findViewById(R.id.value_nick_name) }
    private val valuePhone: TextView by lazy { findViewById(R.id.value_phone) }
    private val btnLogOut: TextView by lazy { findViewById(R.id.btn_log_out) }
    private val btnUnRegister: TextView by lazy { findViewById(R.id.btn_un_register) }

    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.activity_user_msg

    override fun initView() {
        valueTitle.text = getString(R.string.user_msg)
        val user = GlobalData.getUserDetailData()
        val login = GlobalData.getLoginData()
        // The user detail is preferred, and the login data fills in when no detail is saved; if
        // both are missing, the text stays empty.
        valueNickName.text = user?.nickname ?: login?.nickname
        valuePhone.text = user?.mobile ?: login?.mobile
        btnBack.setOnClickListener { finish() }
        btnLogOut.setOnClickListener {
            confirm(getString(R.string.login_out_ask)) { CommonRepository.getRepository().loginOut() }
        }
        btnUnRegister.setOnClickListener {
            confirm(getString(R.string.remove_account_ask)) { CommonRepository.getRepository().cancelUser() }
        }
    }

    /**
     * Taking a function rather than an Observable means that cancelling creates no request at all.
     */
    private fun confirm(message: String, request: () -> Observable<InitializeData>) {
        showConfirmDialog(message = message, callback = object : ConfirmCallback {
            override fun onConfirm() = leave(request())
            override fun onCancel() {}
        }, cancelable = true)
    }

    private fun leave(request: Observable<InitializeData>) {
        showLoading()
        disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
            hideLoading()
            // The returned data is stored first, then loginOut clears the saved login, and only
            // then does the screen close.
            GlobalData.putJsonData(data)
            GlobalData.loginOut()
            finish()
        }, {
            hideLoading()
            showToast(it.message ?: "")
        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes any request still running, so its callbacks never touch a destroyed
        // activity.
        disposables.clear()
    }
}
