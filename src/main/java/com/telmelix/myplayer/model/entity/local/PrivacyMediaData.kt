/*
 * Holds a media item's name, path and creation time, plus a selection flag that defaults to false.
 */
package com.telmelix.myplayer.model.entity.local

data class PrivacyMediaData(
    var name: String,
    var path: String,
    var createTime: String,
    var isSelect: Boolean = false
)
