/*
 * Holds a captcha response: its identifier and its image string.
 */
package com.telmelix.myplayer.model.entity.response

data class CaptchaData(
    val captcha_id: String,
    val image: String
)
