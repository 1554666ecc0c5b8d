/*
 * Holds a parsed API response (payload, status code and message) and classifies the status code
 * against ApiException constants. resultData returns the payload on success. Otherwise it logs the
 * user out for session codes and throws an ApiException.
 */
package com.telmelix.myplayer.model.api

import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData

class ResponseData<T> : IResponse<T> {
    var data: T? = null
    var status_code = 0
    var message: String? = ""

    override fun isSuccess(): Boolean {
        return ApiException.API_DEFAULT == status_code
    }

    //请求结果返回值判断
    @get:Throws(ApiException::class)
    override val resultData: T
        get() {
            if (isSuccess()) {
                return data ?: Any() as T
            }
            // Other-device and expired logins call GlobalData.loginOut before throwing; the
            // expired case always uses the resource text and ignores the server message.
            if (isOtherDeviceLogin()) {
                GlobalData.loginOut()
                val msg = message ?: MYApplication.INSTANCE.getString(R.string.login_in_other)
                throw ApiException(status_code, msg, false)
            } else if (isExpiredLogin()) {
                GlobalData.loginOut()
                val msg = MYApplication.INSTANCE.getString(R.string.login_expired)
                throw ApiException(status_code, msg, false)
            }
            // Any other failure code throws with the server message, or with the unknown-error
            // resource string when that message is null.
            throw ApiException(
                status_code,
                message
                    ?: MYApplication.INSTANCE.getString(R.string.unknown_error)
            )
        }

    override fun isUserLogOut(): Boolean {
        return ApiException.EXPIRED_USER_LOGOUT == status_code
    }

    override fun isExpiredLogin(): Boolean {
        return ApiException.EXPIRED_LOGIN == status_code
    }

    override fun isOtherDeviceLogin(): Boolean {
        return ApiException.OTHER_DEVICE_LOGIN == status_code
    }

    override val unSupportArea: Boolean
        get() = ApiException.UN_SUPPORT_AREA == status_code
}
