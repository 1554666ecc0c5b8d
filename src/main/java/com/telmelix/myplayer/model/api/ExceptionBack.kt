/*
 * Bundles an error code, an ApiException, an optional extra payload and a toast flag into one
 * object. The secondary constructors turn a Throwable or an optional message into an ApiException,
 * falling back to the code's default text from the companion map. They then delegate to the
 * constructor that assigns the fields.
 */
package com.telmelix.myplayer.model.api

import kotlin.collections.mapOf
import kotlin.to

class ExceptionBack {
    companion object {
        private val errorMsg = mapOf(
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
            ErrorUserID to "获取用户 ID 失败",
            ErrorNet to "网络错误"
        )

        /**
         * Looks up the code's message, so an unknown key such as 12 gets ErrorDefault's text; the
         * final empty string applies only if that entry were absent.
         */
        fun getErrorMessage(key: Int): String {
            return errorMsg[key] ?: errorMsg[ErrorDefault] ?: ""
        }

        const val ErrorDefault = 0
        const val ErrorNoData = 1
        const val ErrorWholeData = 2
        const val ErrorCommentLoad = 3
        const val ErrorListEmpty = 4
        const val ErrorDataNotModify = 5
        const val ErrorCannotFollowYourself = 6
        const val ErrorParamMissing = 7
        const val ErrorUploadError = 8
        const val ErrorVideoFrom = 9
        const val ErrorUserID = 11
        const val ErrorNet = 10
    }

    var key: Int = 0
    var exception: ApiException
    var extra: Any? = null
    var needToast: Boolean = false

    // An ApiException passed in is kept as it is, while any other Throwable is wrapped using its
    // message or, when that is null, the code's default text.
    constructor(
        key: Int, throwable: Throwable,
        needToast: Boolean = false, extra: Any? = null
    ) : this(
        key,
        if (throwable is ApiException) throwable else ApiException(
            throwable.message ?: getErrorMessage(key)
        ),
        needToast, extra
    )

    constructor(
        key: Int, message: String? = null,
        needToast: Boolean = false, extra: Any? = null
    ) : this(
        key,
        ApiException(message ?: getErrorMessage(key)),
        needToast, extra
    )

    constructor(
        key: Int, exception: ApiException,
        needToast: Boolean = false, extra: Any? = null
    ) {
        this.exception = exception
        this.key = key
        this.needToast = needToast
        this.extra = extra
    }
}
