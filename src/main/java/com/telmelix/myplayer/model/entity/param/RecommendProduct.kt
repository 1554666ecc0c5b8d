/*
 * Holds a single category field that defaults to 2 when not supplied.
 */
package com.telmelix.myplayer.model.entity.param

data class RecommendProduct(
    val category: Int = 2
)
