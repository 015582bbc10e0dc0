/*
 * Fetches the shows navigation JSON object. It reads the configured URL, fills its macros, runs
 * the GET on an IO coroutine and passes the object, or null, to the callback; a missing, empty or
 * "null" URL, or a throw while building the request, yields null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ShowsNavigationParser {
    /**
     * Call the shows Navigation via shows Navigation URL and provides the response via @param [callback]
    in a JSON Object format

     @param [callback] facilitates callback
     */


    fun callShowsNavigation(callback: (JSONObject?) -> Unit) {
        val showsNavigationURL: String? =
            AppController.getInstance()?.getDmsConfigData("showsNavigationURL")
        try {
            // The text "null" counts the same as a missing value.
            if (showsNavigationURL != null && showsNavigationURL != "" && showsNavigationURL != "null") {
                var url = ""

                // Macros are filled in order (sub-profile, subscriber ID, external partner), each
                // working on the previous result.
                url = showsNavigationURL.replaceSubProfileMacro()
                url = url.replaceSubscriberID()
                url = url.replaceExternalPartner()

                // launch does not wait, so this method returns before any response arrives.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(url) { jsonObject ->
                        if (jsonObject != null) {
                            callback.invoke(jsonObject)
                        } else {
                            callback.invoke(null)
                        }
                    }
                }
            } else {
                callback.invoke(null)
            }
        } catch (e: Exception) {
            callback.invoke(null)
            e.printStackTrace()
        }

    }

}
