/*
 * Lets callers test a response for success, logout, expired or other-device login, or an
 * unsupported area, and read its data, which may throw ApiException.
 */
package com.telmelix.myplayer.model.api

/**
 * The backend's {status_code, message, data} envelope as ResponseData reads it.
 */
interface IResponse<T> {
    fun isSuccess(): Boolean

    @get:Throws(ApiException::class)
    val resultData: T

    fun isUserLogOut(): Boolean

    fun isExpiredLogin(): Boolean

    fun isOtherDeviceLogin(): Boolean

    val unSupportArea: Boolean
}
