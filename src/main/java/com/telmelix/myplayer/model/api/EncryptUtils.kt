/*
 * Turns an OkHttp request body into a UTF-8 string and encrypts it with CryptoUtils, and holds
 * version and encryption-flag constants.
 */
package com.telmelix.myplayer.model.api

import crypto.CryptoUtils
import okhttp3.Request
import okio.Buffer
import java.io.IOException
import kotlin.io.use

object EncryptUtils {
    /**
     * Returns an empty string when the body is missing, is empty, or encryption gives null, so
     * callers never receive null.
     */
    fun encryptOriginApi(request: Request): String {
        val str = getBodyAsString(request)
        var encryptedBody = ""
        if (!str.isNullOrEmpty()) {
            val encryptStr = CryptoUtils.encrypt(str)
            encryptedBody = encryptStr ?: ""
        }
        return encryptedBody
    }

    @Throws(IOException::class)
    fun getBodyAsString(request: Request): String? {
        val buffer = Buffer()
        return buffer.use {
            val body = request.body ?: return null
            body.writeTo(buffer)
            buffer.readUtf8()
        }
    }

    object Version {
        const val v1 = "v1"
    }

    object EncryptType {
        const val Encrypt = 1
        const val unEncrypt = 0
    }
}
