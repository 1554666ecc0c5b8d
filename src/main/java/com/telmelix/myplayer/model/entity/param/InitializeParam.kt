/*
 * Holds one platform string, which defaults to "baidu" when omitted.
 */
package com.telmelix.myplayer.model.entity.param

data class InitializeParam (val platform: String = "baidu")
