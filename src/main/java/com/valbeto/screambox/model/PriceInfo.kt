/*
 * Gson model for two optional price lists, est and ivod, which stay null when the JSON omits them.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PriceInfo {
    @SerializedName("est")
    @Expose
    var est: ArrayList<Est>? = null

    @SerializedName("ivod")
    @Expose
    var ivod: ArrayList<Ivod>? = null

}
