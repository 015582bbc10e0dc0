/*
 * Gson model for a purchasable product. price is a number and display_price is text. The nullable
 * fields stay null when their keys are missing.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Product {
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("price")
    @Expose
    var price: Int? = null
    @SerializedName("type")
    @Expose
    var type: String? = null
    @SerializedName("display_price")
    @Expose
     var displayPrice: String? = ""

    /**
     * description is declared non-null, but Gson sets it by reflection, so an explicit JSON null
     * would still be stored.
     */
    @SerializedName("description")
    @Expose
     var description : String = ""

    /**
     * Getter-style calls used by Kotlin callers; the JVM names keep them apart from the property
     * getters.
     */
    @JvmName("displayPriceValue")
    fun getDisplayPrice(): String? = displayPrice

    /**
     * Returns the property value unchanged, so it is null whenever price was absent from the JSON.
     */
    @JvmName("priceValue")
    fun getPrice(): Int? = price

    @JvmName("typeValue")
    fun getType(): String? = type
}
