/*
 * Maps one live channel with Gson and adds two screen fields that no JSON key fills.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One live channel of the Live TV screen. selectedChannel marks the channel playing, and
 * scheduleModel holds its schedule once loaded.
 */
class LiveFeedModel {
    /**
     * Non-null, unlike the other strings, so id reads as empty rather than null when its key is
     * absent.
     */
    @Expose
    @SerializedName("id")
    var id: String = ""

    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("cust")
    var cust: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("channel_thumbnail")
    var channelThumbnail: String? = ""

    /**
     * Set by the screen, not by the reply; it starts false.
     */
    var selectedChannel: Boolean = false

    /**
     * Null until a schedule reply is attached to this channel.
     */
    var scheduleModel: LiveChannelScheduleModel? = null
}
