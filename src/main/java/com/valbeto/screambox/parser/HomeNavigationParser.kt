/*
 * Fetches the home navigation JSON by reading a URL from the DMS config, filling in its profile,
 * subscriber and partner macros, and issuing a GET on an IO coroutine. The JSONObject, or null, is
 * handed to the callback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HomeNavigationParser {
    fun callHomeNavigation(callback: (JSONObject?) -> Unit) {
        val appController = AppController.getInstance()
        var url = appController?.getDmsConfigData("homeNavigationURL")
        try {
            // The config value is rejected when null, empty or the literal text "null", and the
            // callback then gets null at once on the caller's thread.
            if (!url.isNullOrEmpty() && url != "null") {
                url = replaceSubProfileMacro(url)
                url = replaceSubscriberID(url)
                url = replaceExternalPartner(url)
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        GetMethodParser.httpGetMethodObject(url) { mJsonResponse ->
                            if (mJsonResponse != null) {
                                callback.invoke(mJsonResponse)
                            } else {
                                callback.invoke(null)
                            }
                        }

                    } catch (e: Exception){
                        e.printStackTrace()
                        // Only this failure path switches to the main dispatcher, while a response
                        // is passed on from whatever thread the GET helper calls back on.
                        withContext(Dispatchers.Main) {
                            callback.invoke(null)
                        }
                    }
                }
            } else {
                callback.invoke(null)
            }
        } catch (e: Exception){
            callback.invoke(null)
            e.printStackTrace()
        }
    }
}
