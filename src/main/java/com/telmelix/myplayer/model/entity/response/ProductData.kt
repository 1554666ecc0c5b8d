/*
 * Maps a Gson response of channel ids and products; both classes are Serializable, so instances
 * can be passed as serialized objects.
 */
package com.telmelix.myplayer.model.entity.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both lists accept null elements, so readers must handle null entries.
 */
data class ProductData(
    @SerializedName("channels")
    var channels: List<Int?>,
    @SerializedName("products")
    var products: List<Product?>
) : Serializable {
    /**
     * isSelected has no JSON name annotation and defaults to false.
     */
    data class Product(
        @SerializedName("bottom_label")
        var bottomLabel: String,
        @SerializedName("code")
        var code: String,
        @SerializedName("discount_price")
        var discountPrice: Long,
        @SerializedName("name")
        var name: String,
        @SerializedName("original_price")
        var originalPrice: Long,
        @SerializedName("recommend")
        var recommend: Int,
        @SerializedName("top_label")
        var topLabel: String,
        var isSelected: Boolean = false
    ) : Serializable
}
