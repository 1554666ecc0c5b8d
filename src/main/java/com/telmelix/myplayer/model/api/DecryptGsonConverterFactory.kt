/*
 * Plugs the app's Gson-based converters into Retrofit for both directions, sharing one Gson
 * instance between them.
 */
package com.telmelix.myplayer.model.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Hands Retrofit the app's own converters: bodies written by GsonRequestBodyConverter, responses read
 * (decrypted when encrypted) by GsonResponseBodyConverter.
 */
class DecryptGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun create(gson: Gson) = DecryptGsonConverterFactory(gson)
    }

    /**
     * Returns a converter for every type and ignores annotations, so Retrofit never reaches
     * response converter factories registered after this one.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        GsonResponseBodyConverter<Any>(gson, type)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                      methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
        GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
}
