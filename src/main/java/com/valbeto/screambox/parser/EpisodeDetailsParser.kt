/*
 * Loads the episode list for an asset. The "getEpisodesUrl" template gets its sub-profile,
 * asset-id, subscriber and external-partner macros filled, and a GET on an IO coroutine returns a
 * JSONArray. The callback receives the array only when it holds at least one item; otherwise it
 * receives null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class EpisodeDetailsParser {

    fun getEpisodeList(assetId: String, myCallback: (JSONArray?) -> Unit) {
        //============================ Getting url and params from storage ================================//
        var parserURl = AppController.instance?.getDmsConfigData("getEpisodesUrl").toString()
        parserURl = replaceSubProfileMacro(parserURl)
        try {
            if (parserURl == null || parserURl == "" || parserURl == "null") {
                myCallback.invoke(null)
                return
            }
            parserURl = replaceAssetID(parserURl, assetId)
            parserURl = replaceSubscriberID(parserURl)
            parserURl = com.valbeto.screambox.utils.replaceExternalPartner(parserURl)
            CoroutineScope(Dispatchers.IO).launch {
                GetMethodParser.httpGetMethodArray(parserURl) { jsonArray: JSONArray? ->
                    if (jsonArray != null) {
                        // An empty array [] is reported as null, the same as a failed request.
                        if (jsonArray.length() > 0) {
                            myCallback.invoke(jsonArray)
                        } else {
                            myCallback.invoke(null)
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                }
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }

    }

}
