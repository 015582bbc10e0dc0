/*
 * Holds the same JSON image shape as TitleImage_, but reads the transparency and alpha flags as
 * strings and the aspect ratio as a Float.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TitleImages
{
    @SerializedName("url")
    @Expose
     var url: String?="";
    @SerializedName("file_uid")
    @Expose
     var fileUid: String?="";
    @SerializedName("width")
    @Expose
     var width:Int?=0
    @SerializedName("height")
    @Expose
     var height: Int?=0
    @SerializedName("key_color")
    @Expose
     var keyColor: String?=""
    // Gson's String adapter turns a JSON boolean here into the text "true" or "false".
    @SerializedName("has_transparency")
    @Expose
     var hasTransparency: String?=""
    @SerializedName("has_alpha")
    @Expose
     var hasAlpha: String?=""
    @SerializedName("aspect_r")
    @Expose
     var aspect_r:Float?=0f
    @SerializedName("channel")
    @Expose
     var channel: String?=""
}
