/*
 * Maps a channel schedule with Gson; the programme list is read from the list key and stays null
 * when the reply gives none.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The schedule reply of one live channel: the channel name and its programmes.
 */
class LiveChannelScheduleModel {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("list")
    var list: ArrayList<SchedulesModel>? = null
}
