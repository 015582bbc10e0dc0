/*
 * Binds a style JSON object for Gson: each field names its JSON key and is marked @Expose, so Gson
 * instances that keep only exposed fields still read it.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomStyle {
    @Expose
    @SerializedName("bg_image")
    var bgImage: BgImage? = null

    @Expose
    @SerializedName("btn")
    var btn: List<Btn>? = null

    @Expose
    @SerializedName("title_image_phone")
    var titleImagePhone: title_image_phone? = null

    @Expose
    @SerializedName("title_image_tab")
    var titleImageTab: title_image_tab? = null

    @Expose
    @SerializedName("tracking_pixel")
    var trackingPixel: tracking_pixel? = null

    /**
     * A JSON object without this key leaves the empty-string default, since the no-arg constructor
     * runs this initializer.
     */
    @Expose
    @SerializedName("event_title")
    var eventTitle: String = ""

    @Expose
    @SerializedName("event_description")
    var eventDescription: String = ""

    @Expose
    @SerializedName("text_color")
    var textColor: String = ""

    @Expose
    @SerializedName("bg_color")
    var bgColor: String? = ""
}
