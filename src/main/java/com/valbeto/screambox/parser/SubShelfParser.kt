package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.replaceDesignType
import com.valbeto.screambox.utils.replaceDeviceCode
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class SubShelfParser {
    /**
     * Get sub shelf assets calls the APIs from the [url] and provides the API response in
     * JSON array in @param [myCallback]

     @param [url] defines the sub shelf url and app calls the respective sub shelf assets
     */


    fun getSubShelfAssets(url: String, myCallback: (JSONArray?) -> Unit) {

        try {
            // Empty and "null" strings are both treated as no sub shelf URL, and the caller gets
            // null at once.
            if (url != "" && url != "null") {
                var subShelfUrl = ""
                subShelfUrl = url.replaceDeviceCode()
                // Sub shelves always request the "grid" design type, whatever the caller's URL
                // held.
                subShelfUrl = subShelfUrl.replaceDesignType("grid")
                subShelfUrl = subShelfUrl.replaceSubProfileMacro()
                subShelfUrl = subShelfUrl.replaceExternalPartner()

                // The request runs on the IO dispatcher, and its result is delivered on that
                // thread.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(subShelfUrl) { array ->
                        if (array != null) {
                            myCallback.invoke(array)
                        } else {
                            myCallback.invoke(null)
                        }
                    }

                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            // Reports null if macro replacement throws, so the caller still receives a single
            // answer.
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
