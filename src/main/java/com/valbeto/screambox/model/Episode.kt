/*
 * Maps one episode of a season with Gson, including what the play request needs: the ids, the
 * subscriber type, the products and the rented and owned flags.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One episode of a season. The JSON keys are kept when an episode is turned back into JSON for the
 * play request (item_id, subscriber_type, is_rented, is_own).
 */
class Episode {
    @Expose
    @SerializedName("id")
    var id: String? = ""

    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("episode")
    var episode: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    /**
     * A non-null Int, unlike pauseTime, so a missing duration reads as 0.
     */
    @Expose
    @SerializedName("duration")
    var duration: Int = 0

    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = arrayListOf()

    /**
     * Defaults to an empty _Products, so a missing products key gives an object, not null.
     */
    @Expose
    @SerializedName("products")
    var product: _Products? = _Products()

    /**
     * Both ownership flags default to false when their keys are absent.
     */
    @Expose
    @SerializedName("is_rented")
    var isRented: Boolean? = false

    @Expose
    @SerializedName("is_own")
    var isOwn: Boolean? = false
}
