/*
 * Fetches the movie navigation JSON from a URL in the DMS config. The URL has its sub-profile,
 * subscriber and external-partner macros replaced in that order, then a GET runs on an IO
 * coroutine. The received object is handed to the callback unchanged. null is passed when the URL
 * is missing, empty or the text "null", when setup throws, or when the GET yields no object.
 * Exceptions thrown inside the coroutine are caught as well.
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

class MovieNavigationParser {
    fun callMovieNavigation(callback: (JSONObject?) -> Unit) {
        val dmsMovieNavigation =
            AppController.instance?.getDmsConfigData("movieNavigationURL")

        try {
            if (dmsMovieNavigation != null &&
                dmsMovieNavigation != "" &&
                dmsMovieNavigation != "null"
            ) {

                var URL = dmsMovieNavigation.replaceSubProfileMacro()
                URL = URL.replaceSubscriberID()
                URL = URL.replaceExternalPartner()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        GetMethodParser.httpGetMethodObject(URL) { jsonObject ->
                            handleMovieNavigationResult(callback, jsonObject)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // This failure path reaches the caller on the main dispatcher; the success
                        // path is not switched here and is invoked from the GET callback.
                        withContext(Dispatchers.Main) {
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

    /**
     * Both branches amount to forwarding jsonObject as is, so no filtering or validation happens
     * here.
     */
    private fun handleMovieNavigationResult(
        callback: (JSONObject?) -> Unit,
        jsonObject: JSONObject?
    ) {
        if (jsonObject != null) {

            callback.invoke(jsonObject)

        } else {
            callback.invoke(null)
        }
    }

}
