/*
 * Groups answer, captcha ID and mobile, all mutable; for Gson, captchaId maps to the key
 * captcha_id.
 */
package com.telmelix.myplayer.model.entity.param

import com.google.gson.annotations.SerializedName

data class SendUsSmsParam(
    @SerializedName("answer")
    var answer: String,
    @SerializedName("captcha_id")
    var captchaId: String,
    @SerializedName("mobile")
    var mobile: String
)
