/*
 * RxJava mapping function that unwraps a ResponseData into its payload, letting the ApiException
 * from resultData propagate.
 */
package com.telmelix.myplayer.model.api

import io.reactivex.rxjava3.functions.Function

class RespFunc<T : Any> : Function<ResponseData<T>, T> {
    @Throws(ApiException::class)
    override fun apply(responseData: ResponseData<T>): T {
        return responseData.resultData
    }
}
