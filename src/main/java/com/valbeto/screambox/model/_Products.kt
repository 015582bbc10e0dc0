/*
 * Gson model that maps the JSON keys VOD and EST onto vod and est. Each field defaults to a new
 * empty instance.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _Products {
    @Expose
    @SerializedName("VOD")
    var vod: Vod_Info? = Vod_Info()

    @Expose
    @SerializedName("EST")
    var est: Est_Info? = Est_Info()
}
