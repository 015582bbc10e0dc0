/*
 * Fetches the live schedule JSON for one channel item and hands it to a callback. The
 * "liveScheduleURL" template from getDmsConfigData gets its macros filled in and is requested with
 * GetMethodParser on an IO coroutine. The callback receives the parsed object, or null when the
 * template is unset or the request yields nothing.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceChannelID
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveChannelScheduleParser {

    fun callLiveChannelScheduleParser(itemId: String, myCallback: (JSONObject?) -> Unit) {

        val liveScheduleURL = AppController.getInstance()?.getDmsConfigData("liveScheduleURL")
        try{
            // A blank or literal "null" config value is treated as unset, and the callback gets
            // null at once on the calling thread.
            if (liveScheduleURL != null && liveScheduleURL != "" && liveScheduleURL != "null") {
                var assignedTileURL = replaceChannelID(liveScheduleURL, itemId)
                assignedTileURL = replaceSubProfileMacro(assignedTileURL)
                assignedTileURL = replaceExternalPartner(assignedTileURL)

                // launch returns immediately, so the outer try/catch covers only URL building;
                // failures during the request are handled by the inner catch.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(assignedTileURL) { obj ->
                        try{
                            if (obj != null) {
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
