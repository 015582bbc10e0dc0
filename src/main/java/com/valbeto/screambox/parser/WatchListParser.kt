/*
 * Fetches a watch-list asset array from a URL, after its sub-profile macro has been replaced, and
 * hands the array to a callback. The GET runs in an IO coroutine and its result passes through
 * handleAssetList. A blank or "null" URL, or an exception before the launch, gives null instead.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class WatchListParser {
    fun getWatchListAssets(url: String, myCallback: (JSONArray?) -> Unit) {
        val replaceUrl = replaceSubProfileMacro(url)
        try {
            // replaceSubProfileMacro may return the text "null", so that text is rejected along
            // with null and the empty string.
            if (replaceUrl != null && replaceUrl != "" && replaceUrl != "null") {
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(replaceUrl) { response ->
                        handleAssetList(myCallback, response)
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

    /**
     * Empty arrays are passed on just like full ones, so callers must check the length themselves;
     * only a missing response becomes null.
     */
    private fun handleAssetList(myCallback: (JSONArray?) -> Unit, response: JSONArray?) {
        if (response != null) {
            if (response.length() > 0){
                myCallback.invoke(response)
            }
            else{
                myCallback.invoke(response)
            }
        } else {
            myCallback.invoke(null)
        }
    }
}
