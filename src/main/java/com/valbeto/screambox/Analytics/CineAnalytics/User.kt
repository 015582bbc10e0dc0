/*
 * Turns account and profile details into the user fields of analytics events. Config normalises
 * them into singleton state, with "NO_SUB" marking unknown ids and ratings, and getPayload
 * serialises that state. Each config call replaces every field.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

object User {
    private var user_id : String = "NO_SUB"
    private var userPlan : String = ""
    private var user_category : String = ""
    private var profile_id : String = "NO_SUB"
    private var profile_age_rating : String = "NO_SUB"
    private var profile_name : String = ""


    fun config(
            userId : String,
            plan : String,
            isMultiProfileEnable : Boolean,
            profileID : String,
            profileRating : Int,
            fName : String
    ){
        // An empty id becomes "NO_SUB", so the payload never sends a blank user id.
        user_id = if(userId.equals("")) "NO_SUB" else userId

        userPlan = plan
        // The match is exact and case-sensitive: "FREE" gives FREE and "PLAN_A" gives PAID.
        // Anything else, "free" or empty included, counts as REGISTERED.
        user_category = if(plan.equals("FREE")) AnalyticsConfig.SubscriberType.FREE else if(plan.equals("PLAN_A")) AnalyticsConfig.SubscriberType.PAID else AnalyticsConfig.SubscriberType.REGISTERED
        // A profile id is kept only when multi-profile is on and the id is non-empty; otherwise it
        // is "NO_SUB".
        profile_id =  if(isMultiProfileEnable) {
            if(profileID.length > 0) profileID
            else "NO_SUB"
        }
        else "NO_SUB"

        // A rating of 0 counts as unset, so 0 or multi-profile off gives "NO_SUB", and 13 gives
        // "13".
        profile_age_rating = if(isMultiProfileEnable && profileRating != 0) profileRating.toString() else "NO_SUB"
        // The literal text "null" is treated like an empty name.
        profile_name = if(fName.equals("null") || fName.equals("")) "" else fName
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload() : JSONObject{

        val JSON5Fields: JSONObject = JSONObject().apply {
            put("user_id", user_id)
            put("user_category", user_category)
            put("profile_id", profile_id)
            put("profile_age_rating", profile_age_rating)
            put("profile_name", profile_name)
        }

        return JSON5Fields
    }
}
