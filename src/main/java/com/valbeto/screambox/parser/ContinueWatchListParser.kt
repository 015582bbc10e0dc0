/*
 * Fetches the continue-watching list as a JSON array from a caller-supplied URL, after filling the
 * sub-profile and external-partner macros. The array reaches the callback unchanged. Null is sent
 * for an empty or "null" URL, a null response, or an exception raised before launch.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

class ContinueWatchListParser {

    fun getContinueWatchListAssets(url: String, myCallback: (JSONArray?) -> Unit) {
        try {
            if (url != "" && url != "null") {
                var u = replaceSubProfileMacro(url)
                u = replaceExternalPartner(u)
                CoroutineScope(Dispatchers.IO).launch {
                    // This uses the array variant of the GET helper, unlike the other parsers, so
                    // the response's top level must be a JSON array.
                    GetMethodParser.httpGetMethodArray(u) { response ->
                        if (response != null) {
                                myCallback.invoke(response)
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
