/*
 * Adds client identity and authorization headers to every request before passing it down the
 * chain. When isEncrypt is set, the body is first replaced by an encrypted JSON string sent as
 * POST; ApiFactory creates the interceptor with false, so its requests keep their original bodies.
 */
package com.telmelix.myplayer.model.api

import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * RetrofitClient网络请求头处理添加
 */
class AuthenticationInterceptor(var isEncrypt : Boolean = false) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            var request = chain.request()
            val requestBuilder = request.newBuilder()

            // The encrypted body is built from the original request before any headers are added
            // here.
            if (isEncrypt) {
                val requestString = EncryptUtils.encryptOriginApi(request)
                val requestBody: RequestBody =
                    requestString.toRequestBody("application/json".toMediaTypeOrNull())
                requestBuilder.post(requestBody)
            }
            requestBuilder.addHeader("User-Agent", LamaiSettings.userAgent)
            // header replaces any existing Authorization value, while the addHeader calls append,
            // so a request that already carries those headers ends up with two values.
            requestBuilder.header("Authorization", "Bearer " + GlobalData.token)
            //添加版本号
            requestBuilder.addHeader("Client-Version", "24")
            //添加固定信息
            requestBuilder.addHeader("imei", LamaiSettings.imei)
            requestBuilder.addHeader("oaid", LamaiSettings.oaid)
            requestBuilder.addHeader("androidid", LamaiSettings.androidId)
            //租户
            requestBuilder.addHeader("tenant", MYApplication.instance.getString(R.string.tenant))
            //引导来源
            requestBuilder.addHeader("source", "baidu")
            requestBuilder.addHeader("terminal", "0")
            // Building once after all changes yields a single request with every header applied.
            request = requestBuilder.build()
            return chain.proceed(request)
        } catch (e:Exception) {
            // The trace is printed and the exception rethrown, so the caller still receives the
            // failure.
            e.printStackTrace()
            throw e
        }

    }
}
