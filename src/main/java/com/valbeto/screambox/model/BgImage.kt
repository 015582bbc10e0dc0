/*
 * Maps the bg_phone and bg_tab keys of a custom shelf with Gson; each URL stays an empty string
 * when its key is absent.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Background image URLs of a custom shelf, one per form factor.
 */
class BgImage {
    @Expose
    @SerializedName("bg_phone")
    var bgPhone: String? = ""

    @Expose
    @SerializedName("bg_tab")
    var bgTab: String? = ""
}
