/*
 * Mutable holder pairing a search engine's title and URL with an icon resource id.
 */
package com.telmelix.myplayer.model.entity.bean

data class SearchEngineData(
    var title: String,
    var url: String,
    var iconResourceId: Int
)
