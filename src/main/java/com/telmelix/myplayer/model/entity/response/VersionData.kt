/*
 * Holds version info; only force is mutable, and the class is Serializable.
 */
package com.telmelix.myplayer.model.entity.response

import java.io.Serializable

data class VersionData(
    val website: String,
    var force: Boolean,
    val version: String,
    val description: String
) : Serializable
