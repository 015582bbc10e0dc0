/*
 * A Gson model of a title image: its URL, file id, size, key colour, transparency flags, aspect
 * ratio and channel.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _TitleImage {
    @Expose
    @SerializedName("url")
    var url: String? = ""

    @Expose
    @SerializedName("file_uid")
    var fileUid: String? = ""

    @Expose
    @SerializedName("width")
    var width: Int? = 0

    @Expose
    @SerializedName("height")
    var height: Int? = 0

    @Expose
    @SerializedName("key_color")
    var keyColor: String? = ""

    /**
     * Typed Any, so Gson accepts any JSON type here. A boolean, a string, a number (read as a
     * Double) or an object can each arrive, so callers must check the runtime type.
     */
    @Expose
    @SerializedName("has_transparency")
    var hasTransparency: Any? = ""

    /**
     * Typed Any like hasTransparency, with the same runtime type checks needed.
     */
    @Expose
    @SerializedName("has_alpha")
    var hasAlpha: Any? = ""

    @Expose
    @SerializedName("aspect_r")
    var aspectR: Double? = 0.0

    @Expose
    @SerializedName("channel")
    var channel: String? = ""
}
