/*
 * Pairs a code with a mobile string; data class equality compares both.
 */
package com.telmelix.myplayer.model.entity.param

data class LoginByCodeParam(val code: String, val mobile: String)
