package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

/**
 * Holds playback details for video events as singleton state. Config stores them, and getPayload
 * maps them into a new JSON object each time it is called.
 */
object Video {
    private var drmType = false
    private var playerPosition : Long = 0
    private var viewTime : Int = 0

    fun config(
            player_position : Long,
            view_time : Int,
            drm_type : Boolean
    ){
        // Input is in seconds, so 12 becomes 12000 ms.
        playerPosition = player_position*1000 //Converting to milliseconds
        viewTime = view_time
        drmType = drm_type
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload() : JSONObject{
        // The DRM flag is mapped when the payload is built, not when config stores it.
        val drm  = if(drmType) AnalyticsConfig.DrmType.WIDEWINE else AnalyticsConfig.DrmType.NONE

        val eventProps: JSONObject = JSONObject().apply {
            put("player_position", playerPosition)
            put("view_time", viewTime)
            put("drm_type", drm)
        }

        return eventProps
    }
}
