/*
 * Sends the favorites update request for one asset with a GET. The "favoritesUpdateURL" template
 * gets its flag placeholder set to "true" and its asset-id placeholder set to the given id, and
 * its sub-profile, subscriber and partner macros are filled. The JSON answer is mapped to a
 * WatchlistContinueModel. A blank URL, an exception while building it, or a request with no JSON
 * result all report null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.WatchlistContinueModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeleteWatchListParser {

    fun callDeleteWatchListParser(watchListItemId: String, myCallback: (WatchlistContinueModel?) -> Unit) {
        //============================ Getting url and params from storage ================================//
        val parserURl = AppController.instance?.getDmsConfigData("favoritesUpdateURL")
        //============================ Modifying Url according Macros ================================//
        try {
            if (parserURl != null && parserURl != "" && parserURl != "null") {
                var url = parserURl
                url = url.replace("__JTV__TRUE__FALSE__", "true", false)
                // Placeholders match case-sensitively; with id "123", "ids=__JTV__ASSET__IDS__"
                // becomes "ids=123".
                url = url.replace("__JTV__ASSET__IDS__", watchListItemId, false)
                url = replaceSubProfileMacro(url)
                url = replaceSubscriberID(url)
                url = com.valbeto.screambox.utils.replaceExternalPartner(url)
                // The try only spans URL building and the launch; anything thrown later inside the
                // GET callback is outside it.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(url) { jsonObject: JSONObject? ->
                        if (jsonObject != null) {
                            val model = convertJSONObjectToModel(
                                jsonObject,
                                WatchlistContinueModel::class.java
                            ) as WatchlistContinueModel
                            myCallback.invoke(model)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }

    }
}
