/*
 * Holds the same six shelf-style keys as _ShelfStyle but is a distinct type. An instance of one
 * cannot be passed where the other is expected.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class __ShelfStyle {
    @Expose
    @SerializedName("bg_color")
    var bgColor: String? = ""

    @Expose
    @SerializedName("bg_img")
    var bgImg: String? = ""

    @Expose
    @SerializedName("title_color")
    var titleColor: String? = ""

    @Expose
    @SerializedName("title_img")
    var titleImg: String? = ""

    /**
     * Like the other fields, the thumb size stays 0 when the JSON lacks the key.
     */
    @Expose
    @SerializedName("thumb_height")
    var thumbHeight: Int? = 0

    @Expose
    @SerializedName("thumb_width")
    var thumbWidth: Int? = 0
}
