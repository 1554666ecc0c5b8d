/*
 * Rectangle given by integer left and top plus integer width and height.
 */
package com.telmelix.myplayer.model.entity.param

data class PathData(val left: Int, val top :Int,val width : Int,val height :Int)
