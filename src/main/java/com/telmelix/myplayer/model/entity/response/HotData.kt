/*
 * Holds one hot topic entry, a title with its link.
 */
package com.telmelix.myplayer.model.entity.response

data class HotData(
    //热点标题
    val title:String,
    //热点链接
    val url:String
)
