/*
 * Fetches the app's DMS configuration. Constants.APP_URL has its application version, device type,
 * device code, device number and external-partner macros filled in, and a GET runs on an IO
 * coroutine. The resulting JSONObject, or null, goes to the callback. A blank or "null" URL and
 * any exception while building the URL also give null.
 */
package com.valbeto.screambox.parser

import android.util.Log
import com.valbeto.screambox.network.Constants
import com.valbeto.screambox.utils.replaceApplicationVersion
import com.valbeto.screambox.utils.replaceDeviceCode
import com.valbeto.screambox.utils.replaceDeviceNumber
import com.valbeto.screambox.utils.replaceDeviceType
import com.valbeto.screambox.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DmsConfigParser {
    fun configParse(myCallback: (JSONObject?) -> Unit) {
        val appURL = Constants.APP_URL
        // Logs the raw URL, before any macro is replaced, at error level.
        Log.e("DMS_URL______", " $appURL")
        //============================ Modifying Url according Macros ================================//
        try {
            if (appURL != null && appURL != "" && appURL != "null" && appURL.isNotEmpty()) {
                var url = replaceApplicationVersion(appURL)
                url = replaceDeviceType(url)
                url = replaceDeviceCode(url)
                url = replaceDeviceNumber(url)
                url = replaceExternalPartner(url)
                CoroutineScope(Dispatchers.IO).launch {
                    // The callback runs when the GET completes, after configParse has already
                    // returned.
                    GetMethodParser.httpGetMethodObject(url) { jsonObject: JSONObject? ->
                        if (jsonObject != null) {
                            myCallback.invoke(jsonObject)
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
