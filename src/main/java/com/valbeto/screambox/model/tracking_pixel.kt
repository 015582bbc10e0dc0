/*
 * A Gson model of tracking URLs grouped by event. Each event has a single-string field and a
 * _multi list field, alongside a repeat flag and a video event interval. All fields are vals that
 * default to null, so every value comes from Gson reflection and absent keys stay null. JvmName
 * getters give Java camelCase names, and the Kotlin views at the end reread the same fields.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class tracking_pixel {
    /**
     * Java sees the singular getBuyTicket, even though the JSON key is buy_tickets.
     */
    @SerializedName("buy_tickets")
    @Expose
    @get:JvmName("getBuyTicket")
    val buy_tickets: String? = null

    @SerializedName("buy_tickets_multi")
    @Expose
    @get:JvmName("getBuyTicketMulti")
    val buy_tickets_multi: ArrayList<String>? = null

    @SerializedName("page_load")
    @Expose
    @get:JvmName("getPageLoad")
    val page_load: String? = null

    @SerializedName("page_load_multi")
    @Expose
    @get:JvmName("getPageLoadMulti")
    val page_load_multi: ArrayList<String>? = null

    @SerializedName("play_trailer")
    @Expose
    @get:JvmName("getPlayTrailer")
    val play_trailer: String? = null

    @SerializedName("play_trailer_multi")
    @Expose
    @get:JvmName("getPlayTrailerMulti")
    val play_trailer_multi: ArrayList<String>? = null

    /**
     * No JvmName is needed, because Kotlin's default getter is already getRepeat.
     */
    @SerializedName("repeat")
    @Expose
    val repeat: Boolean? = null

    @SerializedName("video_event_interval")
    @Expose
    @get:JvmName("getVideoEventInterval")
    val video_event_interval: Long? = null

    @SerializedName("video_tracking")
    @Expose
    @get:JvmName("getVideoTracking")
    val video_tracking: String? = null

    @SerializedName("video_tracking_multi")
    @Expose
    @get:JvmName("getVideoTrackingMulti")
    val video_tracking_multi: ArrayList<String>? = null

    /**
     * Property-style reads for Kotlin callers; the JvmName getters above serve Java.
     */
    @get:JvmName("pageLoad")
    val pageLoad: String?
        get() = page_load

    /**
     * JvmName avoids a JVM signature clash: the default getter would be getPageLoad, which
     * page_load already uses. The other views need it for the same reason.
     */
    @get:JvmName("pageLoadMulti")
    val pageLoadMulti: ArrayList<String>?
        get() = page_load_multi

    @get:JvmName("playTrailer")
    val playTrailer: String?
        get() = play_trailer

    @get:JvmName("playTrailerMulti")
    val playTrailerMulti: ArrayList<String>?
        get() = play_trailer_multi
}
