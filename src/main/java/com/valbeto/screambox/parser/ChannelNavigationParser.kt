/*
 * Fetches a navigation JSON object from a caller-supplied URL after filling the sub-profile,
 * subscriber ID and external-partner macros. The response object is passed to the callback
 * unchanged, or null is passed when the URL is empty, the response is null, or an exception is
 * thrown before the request is launched.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class ChannelNavigationParser {

    fun callChannelNavigationParser(url: String, callback: (JSONObject?) -> Unit) {
        try {
            // The literal "null" is rejected as well, which covers a caller that produced the URL
            // with toString on a null value.
            if (url != "" && url != "null") {

                var u = replaceSubProfileMacro(url)
                u = replaceSubscriberID(u)
                u = replaceExternalPartner(u)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(u) { response ->
                        if (response != null) {
                            callback.invoke(response)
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
