/*
 * Maps one named group of profile images with Gson; list is null when the reply gives none.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A named group of profile images.
 */
class ProfileImageModel {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("list")
    var list: ArrayList<ImageModel>? = null
}
