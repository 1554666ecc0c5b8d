/*
 * Called by ProgressResponseBody on every read while a body is consumed.
 */
package com.telmelix.myplayer.model.api

/**
 * Download progress: progress is a percentage 0..100 of total bytes.
 */
interface ProgressListener {
    fun onProgress(progress: Int, total: Long)
}
