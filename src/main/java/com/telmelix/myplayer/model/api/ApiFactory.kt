/*
 * Builds Retrofit services on one shared OkHttp builder. The init block adds body-level logging
 * and a 15 second read timeout, then prepares a Retrofit builder with the base URL, two Gson
 * converters and an RxJava3 adapter that subscribes on the IO scheduler. Each service request adds
 * the authentication interceptor to the shared builder the first time only, rebuilds the client
 * and Retrofit, and creates a fresh service.
 */
package com.telmelix.myplayer.model.api

import com.telmelix.myplayer.model.api.service.ApiService
import com.telmelix.myplayer.model.entity.local.GlobalData
import logging.LogUtil
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiFactory{
    private var okHttpClient = OkHttpClient.Builder()
    private var retrofitBuilder : Retrofit.Builder
    private lateinit var retrofit :Retrofit
    /**
     * A getter, so every read builds a new client, Retrofit instance and service.
     */
    val apiService :ApiService
        get() = createService(ApiService::class.java)
    //带监听进度
    fun getApiService(listener: ProgressListener) : ApiService = createService(ApiService::class.java, listener)
    // Server address: the system property myplayer.baseUrl (read once, no trailing slash) points the app at another host.
    val baseUrl: String = System.getProperty("myplayer.baseUrl") ?: "https://paygateway-api.example"

    init {
        okHttpClient.addInterceptor(HttpLoggingInterceptor { message -> LogUtil.logI(message) }
            .setLevel(HttpLoggingInterceptor.Level.BODY)).readTimeout(15, TimeUnit.SECONDS)
        // Retrofit tries converter factories in the order added, so the decrypting converter gets
        // the first chance at each type before the plain Gson one.
        retrofitBuilder = Retrofit.Builder()
            .client(okHttpClient.build())
            .baseUrl(baseUrl)
            .addConverterFactory(DecryptGsonConverterFactory.create(GlobalData.gson))
            .addConverterFactory(GsonConverterFactory.create(GlobalData.gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))


    }

    private fun <S> createService(serviceClass: Class<S>): S {
        val authenticationInterceptor: AuthenticationInterceptor = AuthenticationInterceptor(false)
        // This check keeps exactly one AuthenticationInterceptor on the shared builder across
        // calls.
        if(okHttpClient.interceptors().firstOrNull { it is AuthenticationInterceptor } == null)
           okHttpClient.addInterceptor(authenticationInterceptor)

        // Overwritten on every call, so it holds only the most recently built instance.
        retrofit = retrofitBuilder
            .client(okHttpClient.build())
            .build()
        return retrofit.create(serviceClass)
    }
    //带监听进度
    private fun <S> createService(serviceClass: Class<S>, listener: ProgressListener): S {
        val authenticationInterceptor = AuthenticationInterceptor(false)
        if(okHttpClient.interceptors().firstOrNull { it is AuthenticationInterceptor } == null)
            okHttpClient.addInterceptor(authenticationInterceptor)

        retrofit = retrofitBuilder
            .client(okHttpClient.build().newBuilder().addInterceptor(ProgressInterceptor(listener)).build())
            .build()
        return retrofit.create(serviceClass)
    }
}
