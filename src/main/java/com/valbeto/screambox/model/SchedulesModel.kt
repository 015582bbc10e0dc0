/*
 * A Gson model of one schedule entry. When Gson is built to exclude fields without @Expose, only
 * the annotated fields are filled from the JSON; scheduleTimestamp and scheduleEndTimestamp stay
 * null if the reply lacks them.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One programme of a live channel's schedule. The timestamps are epoch milliseconds. endNextDay
 * marks a programme clipped at midnight because it runs into the next day.
 */
class SchedulesModel {
    @Expose
    @SerializedName("channel_id")
    var channelId: String = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("schedule_timestamp")
    var scheduleTimestamp: Long? = null

    @Expose
    @SerializedName("schedule_end_timestamp")
    var scheduleEndTimestamp: Long? = null

    @Expose
    @SerializedName("duration_in_seconds")
    var durationInSeconds: Int? = 0

    var endNextDay: Boolean = false

    val isEndNextDay: Boolean
        get() = endNextDay
}
