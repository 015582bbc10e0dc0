/*
 * Maps one genre, its name and shelf url, with Gson; both stay empty strings when absent, and
 * Serializable lets a list of them go into a Bundle.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One genre entry: its name and the URL of its shelf. Serializable because the list travels in a
 * fragment's arguments.
 */
class GenresResponseModel : Serializable {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("url")
    var url: String? = ""
}
