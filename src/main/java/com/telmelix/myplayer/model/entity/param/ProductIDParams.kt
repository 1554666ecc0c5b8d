/*
 * Both fields are nullable and default to null, so either may be omitted.
 */
package com.telmelix.myplayer.model.entity.param

data class ProductIDParams(val product_code: String? = null,val channel:Int? = null)
