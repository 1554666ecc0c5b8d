/*
 * Holds the login response, sharing the id, is_login, mobile, nickname and token keys with
 * InitializeData, but without Serializable.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("id")
    var id:Int,
    //是否登录
    @SerializedName("is_login")
    var isLogin:Int,
    @SerializedName("mobile")
    var mobile:String,
    //昵称
    @SerializedName("nickname")
    var nickname:String,
    //令牌
    @SerializedName("token")
    var token:String
)
