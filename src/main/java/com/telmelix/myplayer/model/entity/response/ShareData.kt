/*
 * Holds share details (app id, title, description, image URL and link) that Gson reads from
 * snake_case keys such as img_url.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName

data class ShareData(
    @SerializedName("appid")
    var appid: String,
    @SerializedName("desc")
    var desc: String,
    @SerializedName("img_url")
    var imgUrl: String,
    @SerializedName("link")
    var link: String,
    @SerializedName("title")
    var title: String
)
