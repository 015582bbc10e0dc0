/*
 * Requests the play information for a live TV channel and reports it through a callback. The
 * "liveGetPlayURL" template from the DMS config is filled with the channel id, subscriber, plan
 * status, device, app version, sub-profile and external token macros, then fetched with
 * GetMethodParser on an IO coroutine. A non-null response goes first to Asset.assetConfig and then
 * to the callback; every other outcome yields null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.Analytics.CineAnalytics.Asset
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getUserPlanStatus
import com.valbeto.screambox.utils.replaceAppVersion
import com.valbeto.screambox.utils.replaceChannelID
import com.valbeto.screambox.utils.replaceDeviceCategory
import com.valbeto.screambox.utils.replaceDeviceNumber
import com.valbeto.screambox.utils.replaceDeviceType
import com.valbeto.screambox.utils.replaceExternalUserToken
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import com.valbeto.screambox.utils.replaceSubscriberType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveTvGetPlayParser {

    fun callLiveTvGetPlayParser(channelId: String, myCallback: (JSONObject?) -> Unit) {
        val liveGetPlayURL: String? = AppController.getInstance()?.getDmsConfigData("liveGetPlayURL")
        try {
            // An empty or literal "null" template skips the request, and the callback gets null
            // immediately.
            if (liveGetPlayURL != null && liveGetPlayURL != "" && liveGetPlayURL != "null") {
                var getPlayURL = replaceChannelID(liveGetPlayURL, channelId)
                getPlayURL = replaceSubscriberID(getPlayURL)
                // The subscriber type macro is filled from getUserPlanStatus(), so the URL
                // reflects the plan as it stands when this method is called.
                getPlayURL = replaceSubscriberType(getPlayURL, getUserPlanStatus())
                getPlayURL = replaceDeviceNumber(getPlayURL)
                getPlayURL = replaceDeviceType(getPlayURL)
                getPlayURL = replaceDeviceCategory(getPlayURL)
                getPlayURL = replaceAppVersion(getPlayURL)
                getPlayURL = replaceSubProfileMacro(getPlayURL)
                getPlayURL = replaceExternalUserToken(getPlayURL)

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(getPlayURL) { obj ->
                        try{
                            if (obj != null) {
                                // Asset.assetConfig runs before the caller sees the object; if it
                                // throws, the catch below reports null instead of the response.
                                Asset.assetConfig(obj)
                                myCallback.invoke(obj)
                            }else{
                                myCallback.invoke(null)
                            }
                        }catch (ex: Exception){
                            myCallback.invoke(null)
                        }
                    }
                }
            }else{
                myCallback.invoke(null)
            }
        }catch (e: Exception){
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
