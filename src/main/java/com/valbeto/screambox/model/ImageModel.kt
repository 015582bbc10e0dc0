/*
 * Maps the img_url key of one profile image with Gson; the URL is empty when the key is absent.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One selectable profile image.
 */
class ImageModel {
    @Expose
    @SerializedName("img_url")
    var imgUrl: String? = ""
}
