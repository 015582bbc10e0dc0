/*
 * A Gson model with no logic. thumbnail and subscriberType default to empty strings but may become
 * null from the JSON, and subChannel stays null when the reply has no list.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One item of a sub shelf grid: its thumbnail and the access labels it shows.
 */
class SubShelfModel {
    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = null
}
