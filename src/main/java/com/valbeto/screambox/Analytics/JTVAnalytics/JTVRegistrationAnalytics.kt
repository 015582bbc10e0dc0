/*
 * Sends app lifecycle events (install, init, login, launch, register, exit) to a registration
 * report URL. configJTVRegistrationAnalytics stores the session, the URLs and the subscriber
 * identity in public fields. sendJTVRegistrationEvent then turns an event kind into a name and
 * posts it with those fields plus device values from JTVAnalyticsHelper. Configuration must come
 * first, or events go to an empty URL with an empty session id.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import android.util.Log

import com.valbeto.screambox.utils.getUserPlanStatus

import java.util.Date

import org.json.JSONObject

class JTVRegistrationAnalytics {
    var sessionId: String = ""
    var deviceType: String = ""
    var regReportURL: String = ""
    var secondaryRegReportUrl: String = ""
    var strEventName: String = ""
    var subscriber_id: String = "NO_SUB"
    var subscriber_type: String = "NO_PLAN"

    /**
     * configJTVRegistrationAnalytics
     * @param  _reg: JSONObject
     * @param _user: JSONObject
     */
    fun configJTVRegistrationAnalytics(_reg: JSONObject, _user: JSONObject) {
        // Keys missing from _reg leave the current values, so the defaults or the values from an
        // earlier configuration remain.
        if (_reg.has("sessionId")) sessionId = _reg.get("sessionId").toString()
        if (_reg.has("regReportURL")) regReportURL = _reg.get("regReportURL").toString()
        if (_reg.has("secondaryRegReportUrl")) secondaryRegReportUrl = _reg.get("secondaryRegReportUrl").toString()

        // Any non-empty user object counts as present, but a missing or empty username still falls
        // back to "NO_SUB", and ignore-case matching normalizes spellings like "no_sub". Plan
        // status comes from getUserPlanStatus on both branches, never from _user.
        if (_user.length() != 0) {
            subscriber_type = getUserPlanStatus()
            subscriber_id =
                if (_user.has("username") && _user.get("username").toString() != "")
                    _user.get("username").toString() else "NO_SUB"
            if (subscriber_id.equals("NO_SUB", ignoreCase = true) || subscriber_id.equals(
                    "no_sub",
                    ignoreCase = true
                )
            ) {
                subscriber_id = "NO_SUB"
            }
        } else {
            subscriber_id = "NO_SUB"
            subscriber_type = getUserPlanStatus()
        }
    }

    /**
     * Send JTV Registration Event
     * @param eventName: Name of event
     */

    fun sendJTVRegistrationEvent(eventName: JTVRegEvent) {

        when (eventName) {
            JTVRegEvent.JTVInstall -> {
                strEventName = "INSTALL"
            }
            JTVRegEvent.JTVInit -> {
                strEventName = "INIT"
            }
            JTVRegEvent.JTVLogin -> {
                strEventName = "LOGIN"
            }
            JTVRegEvent.JTVLaunch -> {
                strEventName = "LAUNCH"
            }
            JTVRegEvent.JTVRegister -> {
                strEventName = "REGISTER"
            }
            JTVRegEvent.JTVExit -> {
                strEventName = "EXIT"
            }
        }

        // Unlike the QoE sender, both maps are built fresh on every call, so no values carry over
        // between events.
        val hashMap = hashMapOf<String, Any>()
        val optionsHash = hashMapOf<String, Any>()
        // The same session id fills both DistinctId and SessionId.
        optionsHash["DistinctId"] = sessionId.toString()
        optionsHash["AppName"] = JTVAnalyticsHelper.appName
        optionsHash["AppVersion"] = JTVAnalyticsHelper.currentAppVersion
        optionsHash["DevModel"] = JTVAnalyticsHelper.deviceModel
        optionsHash["DeviceCat"] = JTVAnalyticsHelper.deviceCode
        optionsHash["DeviceId"] = JTVAnalyticsHelper.deviceId
        optionsHash["DeviceType"] = JTVAnalyticsHelper.deviceType
        optionsHash["IDFA"] = JTVAnalyticsHelper.IDFA
        optionsHash["Manufacturer"] = JTVAnalyticsHelper.brand
        optionsHash["OsVer"] = JTVAnalyticsHelper.osVer
        optionsHash["ScreenSize"] = JTVAnalyticsHelper.deviceScreen
        optionsHash["SeqId"] = JTVAnalyticsHelper.sequenceId
        optionsHash["SessionId"] = sessionId.toString()
        optionsHash["SubCat"] = subscriber_type
        optionsHash["SubId"] = subscriber_id
        optionsHash["Timestamp"] = Date().time
        optionsHash["Year"] = JTVAnalyticsHelper.currentYear

        hashMap["EventType"] = strEventName
        hashMap["Properties"] = optionsHash
        // The report URL is also copied into the body under "url", besides being the request
        // target.
        regReportURL?.let { hashMap["url"] = it }
        Log.e("hashMap_____________", "$hashMap")
        val helper = JTVNetworkConnection()
        // The response callback is empty, so results and failures are not observed here.
        helper.JTVPostRequest(regReportURL, hashMap) {

        }
    }
}
