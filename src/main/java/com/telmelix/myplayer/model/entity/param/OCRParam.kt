/*
 * Holds a required image string plus a required image_mark string.
 */
package com.telmelix.myplayer.model.entity.param

data class OCRParam(val image: String, val image_mark: String)
