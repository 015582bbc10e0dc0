/*
 * A Gson model of a title's id, season, episode, duration, pause point and thumbnail. Gson keeps
 * these defaults when a key is absent, and writes null when the JSON value is an explicit null.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _Selected {
    @Expose
    @SerializedName("id")
    var id: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("season")
    var season: String? = ""

    @Expose
    @SerializedName("episode")
    var episode: String? = ""

    @Expose
    @SerializedName("duration")
    var duration: Int? = 0

    /**
     * Bound to the JSON key pause_time, while Kotlin and Java see pauseTime.
     */
    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""
}
