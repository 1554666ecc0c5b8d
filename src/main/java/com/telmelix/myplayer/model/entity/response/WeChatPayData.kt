/*
 * Gson-mapped response for a WeChat payment order, holding the order number, the signed parameters
 * for the payment request and an optional amount.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName

/**
 * The amount is nullable with a default of 0, so readers must handle both null and zero.
 */
data class WeChatPayData(
    @SerializedName("order_no")
    var orderNo: String,
    @SerializedName("params")
    var params: Params,
    @SerializedName("amount")
    val amount: Int? = 0
) {
    /**
     * Every field is a string, including timestamp; packageX carries the JSON key package, because
     * package is a Kotlin keyword.
     */
    data class Params(
        @SerializedName("appid")
        var appid: String,
        @SerializedName("noncestr")
        var noncestr: String,
        @SerializedName("package")
        var packageX: String,
        @SerializedName("partnerid")
        var partnerid: String,
        @SerializedName("prepayid")
        var prepayid: String,
        @SerializedName("sign")
        var sign: String,
        @SerializedName("timestamp")
        var timestamp: String
    )
}
