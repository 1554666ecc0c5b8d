/*
 * Carries a request code and optional extra data. The companion object defines three codes.
 */
package com.telmelix.myplayer.model.entity.local

/**
 * @param requestCode 回调请求
 * @param extra 扩展字段
 */
data class RequestException(var requestCode: Int, var extra: Any? = null) {
    companion object {
        const val REQUEST_SEARCH_CONTENT = 0x0001
        const val REQUEST_SEARCH_USER = 0x0002
        const val REQUEST_FOLLOW_USER = 0x0003
    }
}
