/*
 * Retrofit converter that serializes a request value to JSON through a Gson TypeAdapter, logs the
 * bytes, and wraps them as a UTF-8 JSON RequestBody.
 */
package com.telmelix.myplayer.model.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import logging.LogUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class GsonRequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
        private val UTF_8 = Charset.forName("UTF-8")
    }

    override fun convert(value: T): RequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the writer flushes its buffered characters into the Okio buffer, so reading
        // before this line would miss output.
        jsonWriter.close()
        // Reading the ByteString drains the buffer, so the bytes can be read only once.
        val bodyBytes = buffer.readByteString()
        LogUtil.d("GsonRequestBodyConverter-convert $bodyBytes")
        return RequestBody.create(MEDIA_TYPE, bodyBytes)
    }
}
