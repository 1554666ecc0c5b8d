/*
 * Retrofit converter that reads the whole response body and tries to decrypt it with CryptoUtils
 * and parse the result into mType. If decryption or parsing throws, it parses the raw text
 * instead.
 */
package com.telmelix.myplayer.model.api

import com.google.gson.Gson
import crypto.CryptoUtils
import logging.LogUtil
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

class GsonResponseBodyConverter<T>(private val gson: Gson, private val mType: Type) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        // string() consumes the body, so the text is kept here for the fallback parse.
        val responseJson = value.string()
        return try {
            val decryptedJson = CryptoUtils.decrypt(CryptoUtils.key(), responseJson)
            LogUtil.d("已解密 response ------  begin  ------")
            LogUtil.json(decryptedJson)
            LogUtil.d("已解密 response -----    end   ------")
            gson.fromJson(decryptedJson, mType)
        } catch (e: Exception) {
            // Not encrypted or not parseable after decryption: parse the raw body
            gson.fromJson(responseJson, mType)
        }
    }
}
