/*
 * Sends the app's analytics events to Firebase Analytics through one singleton object. When the
 * object is first used, it reads the device code, device type, account status and full name from
 * JTVAnalyticsHelper once into its own fields, so every later event reuses that snapshot. Each log
 * method gathers the user's identity from the utils getters and content details from a JSONObject
 * asset. It packs them into a Bundle or the logEvent builder and passes them to Firebase. Login
 * and registration also set the Firebase user id, and logout clears it.
 */
package com.valbeto.screambox.Analytics.JTVFirebaseAnalytics

import android.os.Bundle

import com.valbeto.screambox.Analytics.JTVAnalytics.JTVAnalyticsHelper
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent

import org.json.JSONException
import org.json.JSONObject

object AnalyticsFirebase {
    /**
     * The Firebase instance is obtained once, when the object is initialised, and is shared by
     * every method below.
     */
    private var firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
    private var deviceCode = ""

    private var userStatus = "";
    private var deviceType: String = "";
    private var fullName = "";
    private var screenList =  ArrayList<String>()

    /**
     * Runs once, on first access to the object. For example, a helper device code of "abc" becomes
     * "android-abc".
     */
    init {
        deviceCode = "android" + "-"+JTVAnalyticsHelper.deviceCode
        deviceType = JTVAnalyticsHelper.deviceType
        userStatus = JTVAnalyticsHelper.analyticsUserStatus
        fullName = JTVAnalyticsHelper.userFullName
        screenList.add("movie_details")
        screenList.add("comic_details")


    }
    /**
     * Sends a screen_view event whose only parameter is screenName.
     */
    fun logScreenEvent(
        screenName: String,
        asset: JSONObject,
        genreName: String
    ) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            }
    }

    /**
     * A custom event named "search_term" with the standard search-term parameter set to the raw
     * text.
     */
    fun logSearchEvent(searchText: String) {
        firebaseAnalytics.logEvent(
            "search_term",
        ) {
            param(FirebaseAnalytics.Param.SEARCH_TERM, searchText)
        }
    }

    /**
     * Builds the login payload from the current user getters plus the device type and account
     * status captured in init. An empty uid is sent as "NO_SUB". The name and device getters pass
     * through unchanged, since their empty fallback is also empty.
     */
    fun logLoginEvent() {
        val bundle = Bundle()
        val userId = com.valbeto.screambox.utils.getUserUid().ifEmpty { "NO_SUB" }
        bundle.putString("user_id", userId)
        val firstName = com.valbeto.screambox.utils.getUserFirstName().ifEmpty { "" }
        bundle.putString("first_name", firstName)
        val lastName = com.valbeto.screambox.utils.getUserLastName().ifEmpty { "" }
        bundle.putString("last_name", lastName)
        bundle.putString("device_type", deviceType)
        val subDevice = com.valbeto.screambox.utils.getUserSubDevice().ifEmpty { "" }
        bundle.putString("sub_device", subDevice)
        val regDevice = com.valbeto.screambox.utils.getUserRegDevice().ifEmpty { "" }
        bundle.putString("reg_device", regDevice)
        bundle.putString("account_status", userStatus)
        // The login event carries the bundle as its parameters
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        // This sets the raw uid, not the "NO_SUB" fallback, so it can be an empty string.
        firebaseAnalytics.setUserId(com.valbeto.screambox.utils.getUserUid())
        // fullName is the snapshot taken in init, so this name event is only sent if the helper
        // had a non-empty name at that time. It is logged as an ordinary event named
        // "setUserProperties" with a "name" parameter.
        if(fullName.count()>0){
            firebaseAnalytics.logEvent("setUserProperties") {
                param("name", fullName)
            }
        }

    }

    /**
     * Passing null clears the user id, so events logged afterwards carry no user id.
     */
    fun logLogoutEvent() {
        firebaseAnalytics.setUserId(null)
    }



    /**
     * Same steps as the login event, but the event is SIGN_UP and the payload omits sub_device,
     * reg_device and account_status.
     */
    fun logRegistrationEvent() {

        val bundle = Bundle()
        val userId = com.valbeto.screambox.utils.getUserUid().ifEmpty { "NO_SUB" }
        bundle.putString("user_id", userId)
        val firstName = com.valbeto.screambox.utils.getUserFirstName().ifEmpty { "" }
        bundle.putString("first_name", firstName)
        val lastName = com.valbeto.screambox.utils.getUserLastName().ifEmpty { "" }
        bundle.putString("last_name", lastName)
        bundle.putString("device_type", deviceType)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        firebaseAnalytics.setUserId(com.valbeto.screambox.utils.getUserUid())
        if(fullName.count()>0){
            firebaseAnalytics.logEvent("setUserProperties") {
                param("name", fullName)
            }
        }
    }

    /**
     * Wraps the SKU in an item bundle, using it as both id and name, and logs ADD_TO_CART. The
     * currency is fixed to "usd" and the value is fixed to 1 whatever the SKU is.
     */
    fun logPurchaseInitiationEvent(skuID: String) {

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, skuID)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, skuID)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "subscription")

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART) {
            param(FirebaseAnalytics.Param.CURRENCY, "usd")
            param(FirebaseAnalytics.Param.VALUE, 1)
            param(FirebaseAnalytics.Param.ITEMS, bundle)

        }
    }

    /**
     * Same payload as the purchase initiation event, logged as PURCHASE instead.
     */
    fun logPurchaseSuccessEvent(skuID: String) {

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, skuID)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, skuID)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "subscription")

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, ) {
            param(FirebaseAnalytics.Param.CURRENCY, "usd")
            param(FirebaseAnalytics.Param.VALUE, 1)
            param(FirebaseAnalytics.Param.ITEMS, bundle)

        }
    }



    /**
     * Every asset key is optional and defaults to "" or 0 when absent. Present start_time and
     * duration values are cast to Int, so a value stored as a Long, Double or String throws
     * ClassCastException.
     */
    fun logVideoPlayEvent(asset: JSONObject) {

        val type = if (asset.has("type")) asset.get("type").toString() else ""
        val genre = if (asset.has("genres")) asset.get("genres").toString() else ""
        val title = if (asset.has("title")) asset.get("title").toString() else ""
        val videoId = if (asset.has("item_id")) asset.get("item_id").toString() else ""
        val startTime = if (asset.has("start_time")) asset.get("start_time") as Int else 0
        val duration = if (asset.has("duration")) asset.get("duration") as Int else 0
        val cast = if (asset.has("cast")) asset.get("cast").toString() else ""

        val bundle = Bundle()

        // The user fields follow the same rules as in the login event, including the "NO_SUB"
        // fallback for an empty uid.
        val userId = com.valbeto.screambox.utils.getUserUid().ifEmpty { "NO_SUB" }
        bundle.putString("user_id", userId)
        val firstName = com.valbeto.screambox.utils.getUserFirstName().ifEmpty { "" }
        bundle.putString("first_name", firstName)
        val lastName = com.valbeto.screambox.utils.getUserLastName().ifEmpty { "" }
        bundle.putString("last_name", lastName)
        bundle.putString("device_type", deviceType)
        bundle.putString("account_status", userStatus)
        bundle.putString("type", type)
        bundle.putString("genres", genre)
        bundle.putString("title", title)
        bundle.putString("video_id", videoId)
        bundle.putInt("start_time", startTime)
        bundle.putInt("duration", duration)
        bundle.putString("cast", cast)

        // The type check ignores case, so "Episode" or "EPISODIC" also adds the series fields. For
        // example, {"type":"Episode","season":2} adds season 2, episode 0 and series_id "".
        if (asset.has("type") && (asset.get("type").toString().equals("episode",
                ignoreCase = true) || asset.get("type").toString().equals("episodic", ignoreCase = true))) {

            val season = if (asset.has("season")) asset.get("season") as Int else 0
            val episode = if (asset.has("episode")) asset.get("episode") as Int else 0
            val seriesId = if (asset.has("series_id")) asset.get("series_id").toString() else ""
            bundle.putInt("season", season)
            bundle.putInt("episode", episode)
            bundle.putString("series_id", seriesId)
        }
        // The event carries the bundle as its parameters
        firebaseAnalytics.logEvent("video_play", bundle)
    }

    /**
     * Sends the video id and pause position with the user fields; it does not send account_status,
     * title or genres. A present pause_time must be an Int, or the cast throws ClassCastException.
     */
    fun logVideoStopEvent(asset: JSONObject) {

        val videoId = if (asset.has("item_id")) asset.get("item_id").toString() else ""
        val pauseTime = if (asset.has("pause_time")) asset.get("pause_time") as Int else 0

        val bundle = Bundle()
        val userId = com.valbeto.screambox.utils.getUserUid().ifEmpty { "NO_SUB" }
        bundle.putString("user_id", userId)
        val firstName = com.valbeto.screambox.utils.getUserFirstName().ifEmpty { "" }
        bundle.putString("first_name", firstName)
        val lastName = com.valbeto.screambox.utils.getUserLastName().ifEmpty { "" }
        bundle.putString("last_name", lastName)
        bundle.putString("device_type", deviceType)
        bundle.putString("video_id", videoId)
        bundle.putInt("pause_time", pauseTime)

        // For episodic types the series id is read with getString, which throws JSONException when
        // the key is absent. Other fields fall back to a default instead.
        if (asset.has("type") && (asset.get("type").toString().equals("episode",
                ignoreCase = true) || asset.get("type").toString().equals("episodic", ignoreCase = true))) {

            val seriesId = asset.getString("series_id")
            bundle.putString("series_id", seriesId)
        }
        // The event carries the bundle as its parameters
        firebaseAnalytics.logEvent("video_stop", bundle)
    }

    /**
     * Builds exactly the same payload as the stop event and sends it under the "video_keep_alive"
     * name instead.
     */
    fun logVideoKeepAliveEvent(asset: JSONObject) {

        val videoId = if (asset.has("item_id")) asset.get("item_id").toString() else ""
        val pauseTime = if (asset.has("pause_time")) asset.get("pause_time") as Int else 0

        val bundle = Bundle()
        val userId = com.valbeto.screambox.utils.getUserUid().ifEmpty { "NO_SUB" }
        bundle.putString("user_id", userId)
        val firstName = com.valbeto.screambox.utils.getUserFirstName().ifEmpty { "" }
        bundle.putString("first_name", firstName)
        val lastName = com.valbeto.screambox.utils.getUserLastName().ifEmpty { "" }
        bundle.putString("last_name", lastName)
        bundle.putString("device_type", deviceType)
        bundle.putString("video_id", videoId)
        bundle.putInt("pause_time", pauseTime)

        // As in the stop event, episodic assets must carry series_id or getString throws
        // JSONException.
        if (asset.has("type") && (asset.get("type").toString().equals("episode",
                ignoreCase = true) || asset.get("type").toString().equals("episodic", ignoreCase = true))) {

            val seriesId = asset.getString("series_id")
            bundle.putString("series_id", seriesId)
        }
        // The event carries the bundle as its parameters
        firebaseAnalytics.logEvent("video_keep_alive", bundle)
    }

    /**
     * Logs SELECT_CONTENT with a fixed "usd" currency. The asset type goes into the VALUE
     * parameter and the asset's "id" goes into ITEMS. This reads "id", not the "item_id" key used
     * by the video events.
     */
    @Throws(JSONException::class)
    fun logContentViewedEvent(asset: JSONObject) {


        val type = if (asset.has("type")) asset.get("type").toString() else ""
        val videoId = if (asset.has("id")) asset.get("id").toString() else ""

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT) {
            param(FirebaseAnalytics.Param.CURRENCY, "usd")
            param(FirebaseAnalytics.Param.VALUE, type)
            param(FirebaseAnalytics.Param.ITEMS, videoId)
        }
    }
}
