/*
 * Carries one image string together with a list of PathData rectangles.
 */
package com.telmelix.myplayer.model.entity.param

import java.util.ArrayList

data class BaiduOCRParam(val image: String, val rectangle: ArrayList<PathData>)
