/*
 * Builds view-tracking events for video and ad playback and posts them to a reporting URL. A
 * caller first passes an asset JSONObject to configJTVViewAnalytics, which copies asset fields and
 * the current user's subscriber details into fields. Each later sendJTVViewEvent call maps an
 * event kind to a name, caps viewTime, and fills a property map from those fields plus device data
 * from JTVAnalyticsHelper. The property and event maps are fields reused across calls, so a key
 * written by an earlier event stays until the same key is written again. The finished map goes to
 * JTVNetworkConnection.JTVPostRequest with the configured viewReportURL.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import android.util.Log
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVViewEvent.*
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getQualifiedNavCat
import com.valbeto.screambox.utils.getUserPlanStatus
import java.util.Date
import java.util.HashMap
import org.json.JSONObject

class JTVViewReportAnalytics {

    /**
     * Holds the asset JSON from the last configJTVViewAnalytics call; sendJTVViewEvent rereads
     * "type", "streamtype" and "idfa" from it on every event.
     */
    private var options: JSONObject = JSONObject()
    private var userObj: JSONObject = JSONObject()

    private var sessionId: String = ""
    private var idfa: String = ""
    /**
     * Defaults stay in place until configJTVViewAnalytics sets the subscriber from user data.
     */
    private var subscriber_id: String = "NO_SUB"
    private var subscriber_type: String = "NO_PLAN"
    private var strEventName: String = ""
    private var eventPropertiesHashMap: HashMap<String, Any> = HashMap()
    private var eventHashMap: HashMap<String, Any> = HashMap()
    private var asset_id: String = ""
    private var asset_title: String = ""
    private var asset_url: String = ""
    private var asset_type: String = ""
    /**
     * Overwritten by every event: set to "ad" for ad events, otherwise cleared and then reloaded
     * from options.
     */
    private var asset_streamtype = ""
    private var asset_subscribertype = ""
    private var asset_duration: Any = 0

    private var sub_channel: String = ""

    private var ep_parent_id: String = ""
    private var ep_parent_name: String = ""
    private var navcat: String = "deeplinking"
    private var viewReportURL: String = ""
    private var secondaryViewReportURL: String = ""
    private var asset_navCat = ""

    /**
     * The whole body sits in one try block, so if a read throws partway, the fields set before it
     * keep their new values and the rest keep their previous ones.
     */
    fun configJTVViewAnalytics(_asset: JSONObject) {
        try {
            options = _asset

            // userObj is replaced only when userData is non-null; otherwise it keeps its previous
            // value, which starts as an empty object.
            if (AppController.getInstance()?.userData != null) userObj = AppController.getInstance()?.userData!!
            if (options.has("sessionId")) sessionId = options["sessionId"].toString()
            if (options.has("id")) asset_id = options["id"].toString()
            if (options.has("title")) asset_title = options["title"].toString()
            if (options.has("type")) asset_type = options["type"].toString()
            if (options.has("streamtype")) asset_streamtype = options["streamtype"].toString()
            if (options.has("subscriber_type")) asset_subscribertype = options["subscriber_type"].toString()
            if (options.has("sub_channel")) sub_channel = options.getString("sub_channel")
            asset_navCat = getQualifiedNavCat()

            if (options.has("url")) asset_url = options.getString("url")
            if (options.has("duration")) asset_duration = options["duration"]
            if (options.has("navcat")) navcat = options["navcat"].toString()

            // Parent program fields are read only for episodic or episode assets, compared
            // ignoring case.
            if (asset_type.equals("episodic", true) || asset_type.equals("episode", true)){
                if (options.has("parent_id")) ep_parent_id = options["parent_id"].toString()
                if (options.has("parent_title")) ep_parent_name = options["parent_title"].toString()
            }

            // An empty user object means no signed-in user, so the subscriber id falls back to
            // "NO_SUB", while the plan status is still taken from getUserPlanStatus.
            if (userObj.length() != 0) {
                subscriber_type = getUserPlanStatus()

                // A missing or empty username also yields "NO_SUB".
                if (userObj.has("username") && userObj["username"].toString() != "") subscriber_id = userObj["username"].toString() else {
                    subscriber_id = "NO_SUB"
                }

                // Any casing of the placeholder, e.g. "No_Sub", is normalised to "NO_SUB".
                if (subscriber_id.equals("NO_SUB", true) || subscriber_id.equals("no_sub", true)) {
                    subscriber_id = "NO_SUB"
                }
                if (userObj.has("idfa")) idfa = userObj["idfa"].toString()
            } else {
                subscriber_id = "NO_SUB"
                subscriber_type = getUserPlanStatus()
            }

            // Falls back to an empty string when the asset has no report URL.
            viewReportURL = if (options.has("viewReportURL")) options["viewReportURL"].toString() else ""
            Log.e("viewReportURL_____", " ${viewReportURL}")

            secondaryViewReportURL =
                if (options.has("secondaryViewReportURL")) options["secondaryViewReportURL"].toString() else ""


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ad-related events set asset_streamtype to "ad". That value later skips the block that
     * reloads the stream type from options, so ad events carry no fresh StreamType.
     */
    fun sendJTVViewEvent(eventData: JSONObject, eventName: JTVViewEvent) {
        when (eventName) {
            JTVStartVideo -> {
                asset_streamtype = ""
                strEventName = "START"
            }
            JTVStopVideo -> {
                asset_streamtype = ""
                strEventName = "STOP"
            }
            JTVPauseVideo -> {
                asset_streamtype = ""
                strEventName = "PAUSE"
            }
            JTVResumeVideo -> {
                asset_streamtype = ""
                strEventName = "RESUME"
            }
            JTVHeartbeatVideo -> {
                asset_streamtype = ""
                strEventName = "HEARTBEAT"
            }
            JTVPauseCusterVideo -> {
                asset_streamtype = ""
                strEventName = "CASTER_PAUSE"
            }
            JTVResumeCusterVideo -> {
                asset_streamtype = ""
                strEventName = "CASTER_RESUME"
            }
            JTVAdStartVideo -> {
                asset_streamtype = "ad"
                strEventName = "AD_BREAK_START"
            }
            JTVAdStopVideo -> {
                asset_streamtype = "ad"
                strEventName = "AD_BREAK_STOP"
            }
            JTVAdvertiseStart -> {
                asset_streamtype = "ad"
                strEventName = "START_AD"
            }
            JTVAdvertiseEnd -> {
                asset_streamtype = "ad"
                strEventName = "STOP_AD"
            }
            JTVNoAdvertise -> {
                asset_streamtype = "ad"
                strEventName = "NO_AD_RECVD"
            }
            JTVPlaybackError -> {
                asset_streamtype = ""
                strEventName = "PLAYBACK_ERROR"
            }
        }

        // Caps the caller's viewTime in place, so 300 becomes 120 both in the report and in the
        // caller's eventData.
        if (eventData.has("viewTime") && eventData.getInt("viewTime") > 120)
            eventData.put("viewTime", 120)

        eventPropertiesHashMap["AppName"] = JTVAnalyticsHelper.appName
        eventPropertiesHashMap["AppVersion"] = JTVAnalyticsHelper.currentAppVersion
        eventPropertiesHashMap["SessionId"] = sessionId

        eventPropertiesHashMap["DevModel"] = JTVAnalyticsHelper.deviceModel
        eventPropertiesHashMap["DeviceType"] = JTVAnalyticsHelper.deviceType
        eventPropertiesHashMap["DeviceCat"] = JTVAnalyticsHelper.deviceCode
        eventPropertiesHashMap["DeviceId"] = JTVAnalyticsHelper.deviceNumberForAnalytics
        eventPropertiesHashMap["AssetId"] = asset_id
        eventPropertiesHashMap["SubChannel"] = sub_channel
        // Epoch time in milliseconds at the moment of sending.
        eventPropertiesHashMap["Timestamp"] = Date().time
        // Player position comes from "pauseTime", or 0 when the event data lacks it.
        eventPropertiesHashMap["PlayerPos"] = if (eventData.has("pauseTime")) eventData.getInt("pauseTime") else 0
        eventPropertiesHashMap["title"] = asset_title
        // Program fields are cleared on every event and filled only for episode types below.
        eventPropertiesHashMap["ProgramId"] = ""
        eventPropertiesHashMap["ProgramTitle"] = ""

        eventPropertiesHashMap["ViewTime"] = if (eventData.has("viewTime")) eventData.getInt("viewTime") else 0
        eventPropertiesHashMap["SubId"] = subscriber_id
        eventPropertiesHashMap["SubCat"] = subscriber_type
        eventPropertiesHashMap["OsVer"] = JTVAnalyticsHelper.osVer
        eventPropertiesHashMap["ContentType"] = "video"
        eventPropertiesHashMap["SeqId"] = JTVAnalyticsHelper.sequenceId
        eventPropertiesHashMap["Tag"] = ""

        // For non-ad events, type and stream type are reread from options. This match is
        // case-sensitive, unlike the check at configuration, so a type of "Episode" sets neither
        // StreamType nor the program fields.
        if (asset_streamtype != "ad") {
            asset_type = if (options.has("type")) options["type"].toString() else ""
            asset_streamtype = if (options.has("streamtype")) options["streamtype"].toString() else ""
            when (asset_type) {
                "vod" -> {
                    eventPropertiesHashMap["StreamType"] = asset_streamtype
                }

                "live" -> {
                    eventPropertiesHashMap["StreamType"] = asset_streamtype
                }
                "music" -> {
                    eventPropertiesHashMap["StreamType"] = asset_streamtype
                }
                "short" -> {
                    eventPropertiesHashMap["StreamType"] = asset_streamtype
                }
                "episode" -> {
                    eventPropertiesHashMap["StreamType"] = asset_streamtype
                    eventPropertiesHashMap["ProgramId"] = ep_parent_id
                    eventPropertiesHashMap["ProgramTitle"] = ep_parent_name
                }
                "episodic" -> {
                    eventPropertiesHashMap["StreamType"] = asset_streamtype
                    eventPropertiesHashMap["ProgramId"] = ep_parent_id
                    eventPropertiesHashMap["ProgramTitle"] = ep_parent_name
                }
            }

        }
        // RunTime is the raw "duration" value of any JSON type, or 0 if the asset had none.
        eventPropertiesHashMap["RunTime"] = asset_duration
        eventPropertiesHashMap["AssetCat"] = asset_subscribertype
        eventPropertiesHashMap["NavCategory"] = asset_navCat

        // The idfa here comes from the asset options, not from the idfa read from user data.
        if (options.has("idfa")) eventPropertiesHashMap["idfa"] = options["idfa"]

        // The posted payload has two keys: the event name and the shared property map.
        eventHashMap["EventType"] = strEventName
        eventHashMap["Properties"] = eventPropertiesHashMap

        // Posts to viewReportURL, which may be empty if the asset gave none. The callback only
        // logs the response.
        JTVNetworkConnection().JTVPostRequest(viewReportURL, eventHashMap, {
            Log.e("event--->>", "sendJTVRegistrationEvent: $it")
        })

    }

}
