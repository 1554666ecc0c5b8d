/*
 * Wraps a single required image string as an immutable value.
 */
package com.telmelix.myplayer.model.entity.param

data class ExtractParam (val image: String)
