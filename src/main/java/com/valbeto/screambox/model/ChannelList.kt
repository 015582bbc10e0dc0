/*
 * Maps one channel entry by its name, logo_url and nav_url keys with Gson; each field stays an
 * empty string when its key is absent.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One channel of the channel strip: its logo, its name and the navigation URL it opens. The
 * fields are non-null because a click hands all three on.
 */
class ChannelList {
    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("logo_url")
    var logoUrl: String = ""

    @Expose
    @SerializedName("nav_url")
    var navUrl: String = ""
}
