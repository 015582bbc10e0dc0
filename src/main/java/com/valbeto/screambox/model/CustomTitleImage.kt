/*
 * Binds a title image JSON object for Gson: url, file_uid, integer width and height, and
 * key_color.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomTitleImage {
    @Expose
    @SerializedName("url")
    var url: String? = ""

    @Expose
    @SerializedName("file_uid")
    var fileUid: String? = ""

    /**
     * A width or height key missing from the JSON keeps its default of 0.
     */
    @Expose
    @SerializedName("width")
    var width: Int? = 0

    @Expose
    @SerializedName("height")
    var height: Int? = 0

    @Expose
    @SerializedName("key_color")
    var keyColor: String? = ""
}
