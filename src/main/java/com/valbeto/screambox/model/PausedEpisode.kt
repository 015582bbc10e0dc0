/*
 * Pause state of an episode, held in four nullable Int fields that map to Gson JSON keys;
 * pauseTime is read from and written to pause_time.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PausedEpisode {

    @SerializedName("duration")
    @Expose
    var duration: Int? = 0

    @SerializedName("pause_time")
    @Expose
    var pauseTime: Int? = 0

    @SerializedName("season")
    @Expose
    var season: Int? = 0

    @SerializedName("episode")
    @Expose
    var episode: Int? = 0
}
