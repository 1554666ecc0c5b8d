/*
 * Drives the phone login screen through server calls whose results the screen observes as
 * LiveData. refreshCaptcha fetches an image captcha and keeps its id. sendSmsCode sends that id
 * together with the typed image code and the phone number. login exchanges the phone and SMS code
 * for login data, stores it in GlobalData, then fetches and stores the user's detail before
 * posting success. Since results arrive on the main thread, the LiveData values can be set
 * directly.
 */
package com.telmelix.myplayer.view.page.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.AbsViewModel
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.model.entity.param.LoginByCodeParam
import com.telmelix.myplayer.model.entity.param.SendUsSmsParam
import com.telmelix.myplayer.model.entity.response.CaptchaData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Login by phone: image captcha, then the SMS code, then login and the user's detail. Results are
 * observed on the main thread; status 2 = SMS code not sent, 3 = logged in, 4 = login failed.
 */
class LoginViewModel : AbsViewModel() {

    private val captchaData = MutableLiveData<CaptchaData>()
    private val statusData = MutableLiveData<StatusBack>()

    // The captcha the SMS request answers.
    private var captchaId = ""

    fun getCaptchaData(): LiveData<CaptchaData> = captchaData

    fun getStatusData(): LiveData<StatusBack> = statusData

    /**
     * Replaces the shown image and the stored id together; a failed fetch posts nothing, so the
     * previous captcha stays in place.
     */
    fun refreshCaptcha() {
        val disposable = CommonRepository.getRepository().getUserCaptcha()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                captchaId = data.captcha_id
                captchaData.value = data
            }, {})
        addDisposable(disposable)
    }

    /**
     * Must follow a successful refreshCaptcha, so that the request carries the id of the image the
     * user read. Success posts no status; only failures are reported.
     */
    fun sendSmsCode(imgCode: String, phone: String) {
        val disposable = CommonRepository.getRepository().sendUserSms(SendUsSmsParam(imgCode, captchaId, phone))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {
                statusData.value = StatusBack(StatusBack.GET_CODE_ERROR, errorMessage(it))
                // The server spends the captcha on every try, so show a new one.
                refreshCaptcha()
            })
        addDisposable(disposable)
    }

    fun login(phone: String, code: String) {
        val repository = CommonRepository.getRepository()
        // The two requests run in sequence, and the login data is saved before the detail is
        // requested. If only the detail call fails, the login data stays saved while LOGIN_ERROR
        // is posted.
        val disposable = repository.loginByCode(LoginByCodeParam(code, phone))
            .flatMap { data ->
                GlobalData.putJsonData(data)
                repository.getUserDetail()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ detail ->
                GlobalData.putJsonData(detail)
                statusData.value = StatusBack(StatusBack.LOGIN_SUCCESS)
            }, {
                statusData.value = StatusBack(StatusBack.LOGIN_ERROR, errorMessage(it))
            })
        addDisposable(disposable)
    }

    /**
     * Falls back to a generic text when the throwable carries no message.
     */
    private fun errorMessage(t: Throwable): String =
        t.message ?: MYApplication.instance.getString(R.string.unknown_error)
}
