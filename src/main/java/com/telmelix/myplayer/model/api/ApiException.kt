/*
 * Error type carrying a status code, message, toast flag and extra payload. Messages default from
 * a code-to-text table, and any code not in the table gets the generic data-error text, so callers
 * can build an exception from a code alone.
 */
package com.telmelix.myplayer.model.api

/**
 * The default message is computed from status_code at construction, so ApiException(ErrorNoData)
 * carries "没有数据".
 */
class ApiException(var status_code: Int = UNKNOWN, override var message: String = getErrorMessage(status_code), var needToast:Boolean = false, var extra: Any? = null): Throwable(message = message) {

    /**
     * A message-only exception always gets UNKNOWN, 8000, as its code.
     */
    constructor(message: String) : this(UNKNOWN, message)

    companion object {
        const val ErrorDefault = 0 //数据错误
        const val ErrorNoData = 1 //没有数据
        const val ErrorWholeData = 2 //没有更多数据
        const val ErrorCommentLoad = 3 //评论获取失败
        const val ErrorListEmpty = 4 //数据列表为空
        const val ErrorDataNotModify = 5 //数据未改变
        const val ErrorCannotFollowYourself = 6 //不能关注自己
        const val ErrorParamMissing = 7 //参数缺失
        const val ErrorUploadError = 8 //上传文件失败
        const val ErrorVideoFrom = 9 //视频来源获取失败

        /// 通用
        const val UNKNOWN = 8000 //未知错误
        const val COMMDEFAULT = 3000 //默认错误

        /// 接口原生数据
        const val API_DEFAULT = 200
        /** 用户退出登录 */
        const val EXPIRED_USER_LOGOUT = 200002

        /** 登录过期 */
        const val EXPIRED_LOGIN = 200011

        /** 其他设备登录 */
        const val OTHER_DEVICE_LOGIN = 200023

        const val END_INFO_OUT = 200021

        const val UN_SUPPORT_AREA = 200033 // 不支持的地区

        // Only codes 0 to 9 and UNKNOWN have text here; server codes such as EXPIRED_LOGIN fall
        // through to the default text.
        private val errorMsg = mapOf<Int, String>(
            ErrorDefault to "数据错误",
            ErrorNoData to "没有数据",
            ErrorWholeData to "没有更多数据",
            ErrorCommentLoad to "评论获取失败",
            ErrorListEmpty to "数据列表为空",
            ErrorDataNotModify to "数据未改变",
            ErrorCannotFollowYourself to "不能关注自己",
            ErrorParamMissing to "参数缺失",
            ErrorUploadError to "上传文件失败",
            ErrorVideoFrom to "视频来源获取失败",
            UNKNOWN to "未知错误")


        fun getInstance(status_code: Int, msg: String? = null): ApiException {
            // 如果提供了错误消息，则使用它；否则，使用默认错误消息
            return ApiException(status_code, msg ?: getErrorMessage(status_code), false, null)
        }

        // An ApiException cause is returned as it is, keeping its own code and message; any other
        // cause is not attached to the new exception.
        fun getInstance(status_code: Int, msg: String? = null, cause: Throwable? = null): ApiException {
            return if (cause is ApiException)
                cause
            // 如果提供了错误消息，则使用它；否则，使用默认错误消息
            else ApiException(status_code, msg ?: getErrorMessage(status_code), false, null)
        }

        fun getErrorMessage(code: Int): String {
            // Unlisted codes resolve to the default, for example 200011 gives "数据错误".
            return errorMsg.getOrDefault(code, "数据错误")
        }
    }

    override fun toString(): String {
        return "ApiException(status_code=$status_code, message='$message', needToast=$needToast, extra=$extra)"
    }
}
