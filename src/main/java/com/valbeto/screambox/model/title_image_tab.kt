/*
 * A Gson model of a tablet title image's URL, width and height. The vals default to null and are
 * filled only through Gson reflection.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class title_image_tab {
    @SerializedName("height")
    @Expose
    val height: Int? = null

    @SerializedName("url")
    @Expose
    val url: String? = null

    @SerializedName("width")
    @Expose
    val width: Int? = null
}
