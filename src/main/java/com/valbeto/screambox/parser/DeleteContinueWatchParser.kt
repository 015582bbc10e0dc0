/*
 * Removes an item from continue-watching by calling the configured "pauseSetURL" with that item's
 * ID and a pause time of "0". The response object is converted to a WatchlistContinueModel and
 * handed to the callback. Null is sent when the URL is missing, the response is null, or an
 * exception is thrown before the request is launched.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.WatchlistContinueModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteContinueWatchParser {

    fun deleteContinueWatchParser(itemId: String,myCallback: (WatchlistContinueModel?) -> Unit) {
        // Unlike the other parsers, the value is not passed through toString. The explicit null
        // check below is therefore what enables the String replace calls, through a smart cast.
        var pauseSetURL = AppController.instance?.getDmsConfigData("pauseSetURL")
        try {
            if (pauseSetURL!=null && pauseSetURL != "" && pauseSetURL != "null") {
                // replace with ignoreCase false only matches the placeholder in its exact case,
                // and it replaces every occurrence. For example,
                // "x?t=__JTV__PAUSE__TIME__&id=__JTV__ASSET__ID__" with itemId "42" becomes
                // "x?t=0&id=42".
                pauseSetURL =
                    pauseSetURL.replace("__JTV__PAUSE__TIME__", "0", false)
                // itemId is inserted as given, with no encoding.
                pauseSetURL = pauseSetURL.replace("__JTV__ASSET__ID__", itemId, false)
                // The asset and time placeholders are filled before the shared macro helpers run.
                // The helpers then fill subscriber ID, sub-profile and external partner, in that
                // order.
                var u = replaceSubscriberID(pauseSetURL)
                u = replaceSubProfileMacro(u)
                u = replaceExternalPartner(u)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(u) { response ->
                        if (response != null) {
                            // The callback receives whatever convertJSONObjectToModel returns for
                            // this response.
                            val watchlistContinueModel =
                                convertJSONObjectToModel(
                                    response,
                                    WatchlistContinueModel::class.java
                                )
                            myCallback.invoke(watchlistContinueModel)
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
