/*
 * Requests live channel EPG data from the liveItemEpgURL template in config. The device type is
 * filled in, the asset id is blanked, and the profile and partner macros are applied. The URL is
 * then fetched on an IO coroutine, and the JSONObject, or null, is passed to myCallback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getDeviceType
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveChannelParser {

    fun callLiveChannelParser(myCallback: (JSONObject?) -> Unit) {
        val appController = AppController.getInstance()
        var liveItemEpgURL : String? =  appController?.getDmsConfigData("liveItemEpgURL")
        try {
            if (!liveItemEpgURL.isNullOrEmpty() && liveItemEpgURL != "null") {
                liveItemEpgURL =   liveItemEpgURL.replace("__JTV__DEVICE__TYPE__", getDeviceType())
                liveItemEpgURL =   liveItemEpgURL.replace("__JTV__ASSET__ID__", "")
                // Every occurrence of the text "true" anywhere in the URL becomes "false", not
                // only a single query flag.
                liveItemEpgURL =   liveItemEpgURL.replace("true", "false")
                liveItemEpgURL = replaceSubProfileMacro(liveItemEpgURL)
                liveItemEpgURL = replaceExternalPartner(liveItemEpgURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(liveItemEpgURL) { mJsonResponse ->
                        try {
                            if (mJsonResponse != null) {
                                myCallback.invoke(mJsonResponse)
                            } else {
                                myCallback.invoke(null)
                            }
                        } catch (e : Exception){
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                // This branch is reached when the config has no usable URL, and the callback then
                // runs synchronously on the caller's thread.
                myCallback.invoke(null)
            }
        } catch (e: Exception){
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
