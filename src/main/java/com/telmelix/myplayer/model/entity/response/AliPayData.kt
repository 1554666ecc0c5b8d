/*
 * Holds an Alipay order response, mapping snake_case JSON keys onto fields through Gson's
 * SerializedName.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName

data class AliPayData(
    //订单号
    @SerializedName("order_no")
    var orderNo:String,
    //订单信息
    @SerializedName("params")
    var params: String,

    @SerializedName("amount")
    val amount:Int? = 0
)
