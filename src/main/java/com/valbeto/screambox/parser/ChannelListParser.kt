/*
 * Fetches the channel list from the "channelListURL" config entry after filling the
 * external-partner macro, and passes the "list" array to the callback. The callback is invoked
 * exactly once per path shown, with null for a missing URL, a null response, a missing "list" key,
 * or an exception before launch.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

class ChannelListParser {

    fun getChannelList(myCallback: (JSONArray?) -> Unit) {
        val channelListURL = AppController.instance?.getDmsConfigData("channelListURL").toString()
        try {
            // As in the config parser, a null lookup becomes the string "null" through toString
            // and is rejected here.
            if (channelListURL != "" && channelListURL != "null") {

                val u = replaceExternalPartner(channelListURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(u) { response ->
                        if (response != null) {
                            // A response that lacks "list" gets null rather than an empty array,
                            // so callers must handle null.
                            if (response.has("list")) {
                                val assetsArray = response.getJSONArray("list")
                                myCallback.invoke(assetsArray)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                // On this path the callback runs synchronously on the caller's thread. On the
                // success path it runs later, from the HTTP callback.
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
