/*
 * Maps a user-detail response in which isVip is an Int flag rather than a Boolean and expiredAt is
 * a Long.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName

data class UserDetailData(
    @SerializedName("expired_at")
    var expiredAt: Long,
    @SerializedName("id")
    var id: Int,
    @SerializedName("is_vip")
    var isVip: Int,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("nickname")
    var nickname: String
)
