/*
 * Wraps the price_info object of a buy and rent reply; priceInfo stays null when that key is
 * missing.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Buy and rent offers of an asset: est holds the buy options, ivod the rent options.
 */
class BuyRentDataModel {
    @Expose
    @SerializedName("price_info")
    var priceInfo: PriceInfo? = null
}
