package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

/**
 * Records where an event happened. configPageVisit marks the location as a page and stores its id,
 * and getPayload serialises both, giving empty strings before any call.
 */
object UserBehaviour {
    private var locationType : String = ""
    private var eventLocation_id : String = ""

    fun configPageVisit(eventLocation : String){
        locationType = AnalyticsConfig.LocationType.PAGE
        eventLocation_id = eventLocation
    }
    /**
     * JvmName renames the getter so it does not clash with getPayload() on the JVM.
     */
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload() : JSONObject{

        val eventProps: JSONObject = JSONObject().apply {
            put("location_type",locationType)
            put("event_location_id",eventLocation_id)
        }

        return eventProps
    }
}
