/*
 * OkHttp interceptor that passes the request through unchanged and replaces the response body with
 * a ProgressResponseBody wrapping that body and the listener.
 */
package com.telmelix.myplayer.model.api

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(private val listener: ProgressListener?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 原始的请求
        val request = chain.request()

        // 拦截
        val response = chain.proceed(request)
        return response
            .newBuilder()
            .body(
                // 包装完成的BODY
                response.body?.let {
                    ProgressResponseBody(
                        it,
                        listener
                    )
                }
            )
            .build()

    }
}
