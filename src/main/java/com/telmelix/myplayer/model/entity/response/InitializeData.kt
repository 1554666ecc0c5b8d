/*
 * Holds the user state returned at initialization, mapping JSON keys such as is_login and test_num
 * onto camelCase fields through Gson's SerializedName.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable, so an instance can be passed whole as a Java-serialized object.
 */
data class InitializeData(
    //联系方式
    @SerializedName("contact")
    var contact:String,
    //用户id
    @SerializedName("id")
    var id:Int,
//是否登录
    @SerializedName("is_login")
    var isLogin:Int,
    //手机号
    @SerializedName("mobile")
    var mobile:String,
    @SerializedName("mod")
    var mod:String,
    //昵称
    @SerializedName("nickname")
    var nickname:String,
    //测试次数
    @SerializedName("test_num")
    var testNum:Int,
    //用户令牌
    @SerializedName("token")
    var token:String
):Serializable
