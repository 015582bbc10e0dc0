/*
 * Holds shelf colors, images and thumbnail size filled by Gson from snake_case JSON keys; keys
 * absent from the JSON keep these defaults.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShelfStyle {

    @SerializedName("bg_color")
    @Expose
    var bgColor: String? = ""

    @SerializedName("title_color")
    @Expose
    var titleColor: String? = ""

    @SerializedName("bg_img")
    @Expose
    var bgImg: String? = ""

    @SerializedName("title_img")
    @Expose
    var titleImg: String? = ""

    /**
     * A style without thumbnail keys yields a 115 by 173 thumbnail.
     */
    @SerializedName("thumb_width")
    @Expose
    var thumbWidth: Int = 115

    @SerializedName("thumb_height")
    @Expose
    var thumbHeight: Int = 173
}
