/*
 * Maps one rent offer the same way Est maps a buy offer; products is null when absent, and season
 * defaults to 0.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One rent (iVOD) offer: its type, season number, description and the products that can be
 * rented.
 */
class Ivod {
    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("season")
    var season: Int? = 0

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("products")
    var products: ArrayList<Product>? = null
}
