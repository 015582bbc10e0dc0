/*
 * Maps one season with Gson: its number as a string and its episode list, which stays null when
 * the reply has none.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One season of a series with its episodes.
 */
class EpisodeModel {
    @Expose
    @SerializedName("season")
    var season: String? = ""

    @Expose
    @SerializedName("episodes")
    var episodes: ArrayList<Episode>? = null
}
