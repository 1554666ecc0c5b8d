package com.telmelix.myplayer.model.entity.response

//热点页面数据
data class HotPagerData(
    val category: Int,
    val hots: List<HotData>
)
