/*
 * Maps an image description from JSON through Gson, with each field bound to the key named in its
 * annotation; keys missing from the JSON keep the initializer defaults.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TitleImage_ {

    @SerializedName("url")
    @Expose
     var url: String?=""

    @SerializedName("file_uid")
    @Expose
     var fileUid: String?=""

    @SerializedName("width")
    @Expose
     var width: Int?= 0

        @SerializedName("height")
        @Expose
     var height: Int?=0

    @SerializedName("key_color")
    @Expose
     var keyColor: String?=""

    /**
     * Typed as Any so Gson keeps whatever JSON type arrives here, such as a Boolean, a String, or
     * a Double for numbers.
     */
    @SerializedName("has_transparency")
    @Expose
     var hasTransparency: Any?=""

    @SerializedName("has_alpha")
    @Expose
     var hasAlpha: Any?=""

    @SerializedName("aspect_r")
    @Expose
     var aspectR: Double?=0.0
    @SerializedName("channel")
    @Expose
     var channel: String?=""

     }
