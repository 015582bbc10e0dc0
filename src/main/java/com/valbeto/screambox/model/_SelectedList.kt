/*
 * A Gson model of a list entry that adds a favourite flag to the fields of _Selected. It has no
 * thumbnail field.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _SelectedList {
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
     * JvmName makes Java call getPauseTime rather than the default getPause_time. The setter
     * follows the same pattern.
     */
    @Expose
    @SerializedName("pause_time")
    @get:JvmName("getPauseTime")
    @set:JvmName("setPauseTime")
    var pause_time: Int? = 0

    /**
     * Without these JvmName annotations, Java would see getIs_fav and setIs_fav.
     */
    @Expose
    @SerializedName("is_fav")
    @get:JvmName("getIsFav")
    @set:JvmName("setIsFav")
    var is_fav: Boolean? = false
}
