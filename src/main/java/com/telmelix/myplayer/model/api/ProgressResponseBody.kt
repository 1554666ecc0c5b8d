/*
 * Counts the bytes flowing through a wrapped response body and reports a percentage to an optional
 * listener as the caller reads.
 */
package com.telmelix.myplayer.model.api

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Wraps a response body and reports to the listener how much of it has been read.
 */
class ProgressResponseBody(private val body: ResponseBody, private val listener: ProgressListener?) : ResponseBody() {

    /**
     * Lazy, so the wrapped source is opened once, on the first source() call, and every later read
     * passes through the counter.
     */
    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var read = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                if (count != -1L) read += count
                val total = contentLength()
                // Skipped when the length is unknown (-1) or 0. For example, 512 of 2048 bytes
                // gives 25. At end of stream count is -1, so the last percentage is reported
                // again.
                if (total > 0) listener?.onProgress((read * 100 / total).toInt(), total)
                return count
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
