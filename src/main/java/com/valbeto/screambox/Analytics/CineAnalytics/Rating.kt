/*
 * Keeps one rating and its type as shared singleton state: config sets them, and each payload read
 * builds a new JSON object from them, so config must run first.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

object Rating {
    private var rating = 0
    private var rating_type : String = ""

    fun config(
        asset_rating : Int,
        ratingType : String
    ){
        rating = asset_rating
        // The match ignores case, so "ThumbsUp" gives THUMBSUP; any other text, empty included,
        // gives STAR.
        rating_type = if(ratingType.equals("thumbsup" , true)) AnalyticsConfig.RatingType.THUMBSUP
                            else AnalyticsConfig.RatingType.STAR
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload() : JSONObject{
        val eventProps: JSONObject = JSONObject().apply {
            put("rating", rating)
            put("rating_type", rating_type)
        }

        return eventProps
    }
}
