/*
 * Maps one buy offer with Gson. season defaults to 0 and products stays null when its key is
 * missing, so callers must check the product list for null before reading it.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One buy (EST) offer: its type ("series", "season" or "episode"), season number, description and
 * the products that can be bought.
 */
class Est {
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
