package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceDeviceCode
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceExternalUserToken
import com.valbeto.screambox.utils.replaceShelfUname
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each public call reports its result by one invocation of the callback, with null meaning no
 * data; successful fetches call back from an IO thread, so callers must switch threads before
 * touching UI.
 */
class ShelfDetailsParser {

    /**
     * Get shelf asset data calls the shelf assets from [url] and provides the response via @param [myCallback]
    in an array format
     @param [url] defines the shelf assets url that the app fetches
     */

    fun getShelfAssetData(url: String, myCallback: (JSONArray?) -> Unit){

        var shelfUrl = url
        try {
            // The literal "null" is rejected because a missing value converted with toString
            // arrives as that text rather than a real null.
            if (url != "null" && shelfUrl != "") {
                // Macro substitution happens before launching, so any exception it throws is
                // caught below and reported as null.
                shelfUrl = shelfUrl.replaceDeviceCode()
                shelfUrl = shelfUrl.replaceSubProfileMacro()
                shelfUrl = shelfUrl.replaceExternalUserToken()

                // The launched coroutine is outside the try block, so a failure inside the request
                // is not caught here.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(shelfUrl) { array ->
                        if (array != null) {
                            myCallback.invoke(array)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            }else{
                myCallback.invoke(null)
            }
        }
        catch (e: Exception){
            // Reached only when substitution throws; the callback still fires once so callers
            // never wait forever.
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }

    /**
     * Get shelf data fetches the API from shelf details URL call the data in JSON object format and
     * provides it via @param [myCallback] JSON object
     * @param [name] defines the shelf and the app fetches the respective shelf data
     */

    fun getShelfData(name: String, myCallback: (JSONObject?) -> Unit){

        var shelfDetailsURL: String = ""
        // Calling toString on a null config value gives "null", which the check below treats as
        // missing.
        shelfDetailsURL = AppController.getInstance()?.getDmsConfigData("shelfDetailsURL").toString()
        try {
            if (shelfDetailsURL != "null" && shelfDetailsURL != "") {
                // The shelf name is inserted first, then profile and partner macros, matching the
                // order used across these parsers.
                shelfDetailsURL = shelfDetailsURL.replaceShelfUname(name)
                shelfDetailsURL = shelfDetailsURL.replaceSubProfileMacro()
                shelfDetailsURL = shelfDetailsURL.replaceExternalPartner()

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(shelfDetailsURL) { jsonObject ->
                        if (jsonObject != null) {
                            myCallback.invoke(jsonObject)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            }else{
                myCallback.invoke(null)
            }
        }
        catch (e: Exception){
            // Any failure while building the URL ends in a null result rather than leaving the
            // caller without an answer.
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
