/*
 * Fetches a genre's asset list as a JSONArray from a caller-supplied URL. The URL first goes
 * through replaceSubProfileMacro, then GetMethodParser.httpGetMethodArray runs it in a
 * Dispatchers.IO coroutine, and the result is delivered through the callback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.replaceSubProfileMacro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray

class GenresDetailsParser {
    fun getGenresAssetList(
        url: String, myCallback: (JSONArray?) -> Unit
    ) {
        val genreListURL = replaceSubProfileMacro(url)
        try {
            if (genreListURL != null && genreListURL != "" && genreListURL != "null") {
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(
                        genreListURL
                    ) { response ->
                        if (response != null) {
                            // An empty array is reported as null, just like a failed request. For
                            // example, [] gives null, while [{"id":1}] is passed through
                            // unchanged.
                            if (response.length() > 0)
                                myCallback.invoke(response)
                            else
                                myCallback.invoke(null)
                        } else
                            myCallback.invoke(null)
                    }
                }
            } else
                myCallback.invoke(null)
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
