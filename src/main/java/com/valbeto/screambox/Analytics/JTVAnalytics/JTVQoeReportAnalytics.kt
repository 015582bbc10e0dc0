/*
 * Collects playback-quality (QoE) reports for one asset and posts them as maps to a report URL.
 * configJTVQoeAnalytics reads the asset options and the app's user data into fields.
 * sendJTVQoeEvent later combines those fields with per-event numbers from its argument and with
 * device values from JTVAnalyticsHelper. The two calls share state through the instance fields, so
 * configuration has to happen first; otherwise events go to an empty URL with default values. The
 * event and property maps are fields reused by every send, so each event overwrites the previous
 * event's entries before posting.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import android.util.Log

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.encodeURIComponent
import com.valbeto.screambox.utils.getQualifiedNavCat
import com.valbeto.screambox.utils.getUserPlanStatus

import java.util.Date
import java.util.HashMap

import kotlin.math.ceil

import org.json.JSONObject

class JTVQoeReportAnalytics {
    private var qoeurl: String = ""
    private var assetId: String = ""
    private var asset_title: String = ""
    private var StreamURL: String = ""
    private var asset_type: String = ""
    private var asset_streamtype: String = ""
    /**
     * Starts as the Int 0 and becomes a Double of whole seconds once a duration is configured, so
     * the type of the Runtime property depends on whether configuration saw a duration.
     */
    private var asset_duration: Any = 0
    private var assetCat: String = ""
    /**
     * Reused across sends rather than rebuilt, so every event carries the full key set and each
     * send overwrites the values left by the last one.
     */
    private var eventPropertiesHashMap = HashMap<String, Any?>()
    private var eventHashMap = HashMap<String, Any>()
    private var strEventName: String = ""
    private var buffering_count = 0
    private var sessionId: String = ""

    /**
     * Default kept when there is no user data or no non-empty username.
     */
    private var subscriber_id: String = "NO_SUB"
    private var subscriber_type: String = "NO_PLAN"
    private var idfa: String = ""
    private var sub_channel: String = ""
    private var options: JSONObject = JSONObject()
    private var userObj: JSONObject = JSONObject()
    private var qoeReportURL: String = ""
    private var asset_navCat: String = ""

    /**
     * Configure JTV Qoe Analytics
     * @param _asset: JSONObject
     */
    fun configJTVQoeAnalytics(_asset: JSONObject) {
        // Any exception is printed and swallowed. Fields assigned before the failing step keep
        // their new values, and the rest keep whatever they held before.
        try {
            options = _asset

            // userObj is replaced only when the app has user data, so an earlier userObj
            // (initially empty) survives a missing one.
            if (AppController.getInstance()?.userData != null) {
                userObj = AppController.getInstance()?.userData!!
            }
            Log.e("userObj___", " " + userObj)

            // Each asset field is overwritten only when its key is present, so a later
            // configuration without a key keeps the value from an earlier one.
            if (options.has("sessionId")) sessionId = options.get("sessionId").toString()
            if (options.has("qoeReportURL")) qoeurl = options.get("qoeReportURL").toString()
            if (options.has("asset_id")) assetId = options.get("asset_id").toString()
            if (options.has("title")) asset_title =
                encodeURIComponent(options.get("title").toString())
            if (options.has("type")) asset_type = options.get("type").toString()
            if (options.has("streamtype")) asset_streamtype = options.get("streamtype").toString()
            if (options.has("subscriber_type")) assetCat =
                options.get("subscriber_type").toString()

            if (options.has("asset_url")) StreamURL = encodeURIComponent(options.get("asset_url").toString())

            if (userObj.length() != 0) {
                subscriber_type = getUserPlanStatus()

                subscriber_id = if (userObj.has("username") && userObj.get("username")
                        .toString() != ""
                )
                    userObj.get("username").toString() else "NO_SUB"
                // The ignore-case check folds any casing of the placeholder, e.g. "No_Sub", into
                // the canonical "NO_SUB".
                if (subscriber_id.equals(
                        "NO_SUB",
                        ignoreCase = true
                    ) || subscriber_id.equals("no_sub", ignoreCase = true)
                ) {
                    subscriber_id = "NO_SUB"
                }

                if (userObj.has("idfa")) {
                    idfa = userObj.get("idfa").toString()

                }

            } else {
                subscriber_id = "NO_SUB"
                subscriber_type = getUserPlanStatus()
            }

            if (options.has("sub_channel")) {
                sub_channel = options.getString("sub_channel")
            }

            if (_asset.has("duration")) {
                // Duration arrives in milliseconds and is rounded up to whole seconds, e.g. 125400
                // becomes 125.4 and then 126.0. getDouble throws for a non-numeric value, which
                // ends configuration in the catch.
                asset_duration = ceil(_asset.getDouble("duration") / 1000)
            }

            // Read at configuration time, so the category sent with every later event stays fixed
            // until the next configuration.
            asset_navCat = getQualifiedNavCat()

            // Unlike the asset fields, this is reset to empty when the key is absent.
            qoeReportURL = if (options.has("qoeReportURL"))
                options.get("qoeReportURL").toString() else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Send JTV Qoe Events
     * @param eventData: jsonObject
     * @param eventName: Type of event
     */
    fun sendJTVQoeEvent(eventData: JSONObject, eventName: JTVQOELogEvent) {
        // Maps the event kind to its wire name. The ad variants share the BUFFERING names and
        // differ only by setting asset_streamtype to "ad".
        when (eventName) {
            JTVQOELogEvent.JTVLoadingDelay -> {
                asset_streamtype = ""
                strEventName = "LOADING"
            }
            JTVQOELogEvent.JTVCurrentBandwidth -> {
                asset_streamtype = ""
                strEventName = "BANDWIDTH"
            }
            JTVQOELogEvent.JTVStartBuffering -> {
                asset_streamtype = ""
                strEventName = "BUFFERING_START"
            }
            JTVQOELogEvent.JTVStopBuffering -> {
                asset_streamtype = ""
                strEventName = "BUFFERING_END"
            }
            JTVQOELogEvent.JTVErrorCode -> {
                asset_streamtype = ""
                strEventName = "PLAYBACK_ERROR"
            }
            JTVQOELogEvent.JTVAdStartBuffering -> {
                ++buffering_count
                asset_streamtype = "ad"
                strEventName = "BUFFERING_START"
            }
            JTVQOELogEvent.JTVAdStopBuffering -> {
                asset_streamtype = "ad"
                strEventName = "BUFFERING_END"
            }
        }

        // Missing numeric keys default to 0. getInt throws for values it cannot convert, and
        // nothing in this method catches that.
        val playerPos: Int = if (eventData.has("pauseTime")) eventData.getInt("pauseTime") else 0
        val streamRate =
            if (eventData.has("videoStreamRate")) eventData.getInt("videoStreamRate") else 0
        // Later checks overwrite earlier ones, so the priority runs playbackError, then
        // bufferTime, internetBandWidth and loadingTime. For example, loadingTime 1200 with
        // bufferTime 300 sends Value 300.
        var value = 0
        if (eventData.has("loadingTime")) value = eventData.getInt("loadingTime")
            if (eventData.has("internetBandWidth")) value = eventData.getInt("internetBandWidth")
            eventData.has("bufferStart")
            if (eventData.has("bufferTime")) value = eventData.getInt("bufferTime")
        if (eventData.has("playbackError")) value = eventData.get("playbackError") as Int
        // SubCat comes from the asset options, not from the user's plan status. "FREE" (exact
        // case) becomes "NO_PLAN", and then a subscriber_id of "NO_SUB" in any case forces "FREE".
        // For example, FREE together with no_sub yields FREE.
        val subCat: Any? = if (options.has("subscriber_type")) options.get("subscriber_type") else ""
        var resultSubCat: Any? = if (subCat == "FREE") "NO_PLAN" else subCat
        if (options.has("subscriber_id"))
                {
                    if (options.get("subscriber_id").toString()
                            .equals("NO_SUB", true)
                    ) {
                        resultSubCat = "FREE"
                    }
                }

        eventPropertiesHashMap["AppName"] = JTVAnalyticsHelper.appName
        eventPropertiesHashMap["AppVersion"] = JTVAnalyticsHelper.currentAppVersion
        eventPropertiesHashMap["SessionId"] = sessionId
        eventPropertiesHashMap["DevModel"] = JTVAnalyticsHelper.deviceModel
        eventPropertiesHashMap["DeviceType"] = JTVAnalyticsHelper.deviceType
        eventPropertiesHashMap["DeviceCat"] = JTVAnalyticsHelper.deviceCode
        eventPropertiesHashMap["DeviceId"] = JTVAnalyticsHelper.deviceNumberForAnalytics
        eventPropertiesHashMap["SubId"] = subscriber_id
        eventPropertiesHashMap["SubCat"] = resultSubCat
        eventPropertiesHashMap["OsVer"] = JTVAnalyticsHelper.osVer
        // Milliseconds since the epoch, taken at send time rather than at configuration.
        eventPropertiesHashMap["Timestamp"] = Date().time
        eventPropertiesHashMap["SeqId"] = JTVAnalyticsHelper.sequenceId
        eventPropertiesHashMap["Value"] = value
        eventPropertiesHashMap["StreamRate"] = streamRate
        eventPropertiesHashMap["StreamURL"] = StreamURL
        eventPropertiesHashMap["PlayerPos"] = playerPos
        eventPropertiesHashMap["AssetId"] = assetId
        eventPropertiesHashMap["AssetCat"] = assetCat
        eventPropertiesHashMap["Title"] = asset_title
        eventPropertiesHashMap["SubChannel"] = sub_channel
        eventPropertiesHashMap["ContentType"] = "video"
        eventPropertiesHashMap["Runtime"] = asset_duration
        eventPropertiesHashMap["NavCategory"] = asset_navCat

        eventHashMap["EventType"] = strEventName
        eventHashMap["Properties"] = eventPropertiesHashMap


        Log.e("eventHashMap_____", " " + eventHashMap)
        val helper = JTVNetworkConnection()
        // Posts to the URL captured at configuration and logs whatever the callback receives.
        helper.JTVPostRequest(qoeReportURL, eventHashMap) {
            Log.e("event--->>", "sendJTVRegistrationEvent: " + it)
        }
    }

}
