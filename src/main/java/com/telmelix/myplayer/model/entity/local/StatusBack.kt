/*
 * Carries a status code, an optional payload and a toast flag that defaults to true. The codes run
 * in one sequence from 0x00 to 0x09, then continue in decimal with 10 and 11.
 */
package com.telmelix.myplayer.model.entity.local

/**
 * @param status 状态回调
 * @param extra 扩展字段
 * @param needToast 是否需要自动Toast，默认为true
 */
data class StatusBack(var status: Int, var extra: Any? = null, var needToast: Boolean? = true) {
    companion object {
        /**
         * This value sits far outside the 0–11 range of the other codes, so it cannot collide with
         * them.
         */
        const val EXPIRED_LOGIN = 200011
        const val COMMON_ERROR = 0x00
        const val SUCCESS_REGISTER = 0x01
        const val GET_CODE_ERROR = 0x02
        const val LOGIN_SUCCESS = 0x03
        const val LOGIN_ERROR = 0x04
        const val CANCEL_USER_SUCCESS = 0x05
        const val CANCEL_USER_ERROR = 0x06
        const val ALIPAY_ERROR = 0x07
        const val WECHAT_ERROR = 0x08
        const val GET_PRODUCT_ERROR = 0x09
        const val GET_SHARE_ERROR = 10
        const val PAY_SUCCESS = 11
    }
}
