/*
 * Requests price information for one item with a GET to the configured getPriceInfoURLV2 endpoint
 * and returns the raw JSON through a callback. The URL gets the item id first, then the
 * subscriber, sub-profile and external partner substitutions, and the request runs on an IO
 * coroutine.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class CallPriceInfoParser {
    fun callGetPriceInfo(itemId: String, myCallback: (JSONObject?) -> Unit) {
        var strURL: String
        strURL = AppController.getInstance()?.getDmsConfigData("getPriceInfoURLV2").toString()
        try {
            // A missing AppController or config key becomes "null" through toString, so this check
            // also covers that case and answers null at once without a request.
            if (strURL != "" && strURL != "null") {
                val strAssetId = itemId
                val assetIdMacro = replaceAssetID(strURL, strAssetId)
                strURL = assetIdMacro
                val strSubscriberID = replaceSubscriberID(strURL)
                strURL = strSubscriberID
                val subProfile = replaceSubProfileMacro(strURL)
                strURL = subProfile
                val externalPartnerId = replaceExternalPartner(strURL)
                strURL = externalPartnerId

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(strURL) { response ->
                        onPriceInfoResponse(myCallback, response)
                    }
                }
            }else{
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }

    /**
     * Passes the response through as it is; null means no response arrived.
     */
    private fun onPriceInfoResponse(myCallback: (JSONObject?) -> Unit, response: JSONObject?) {
        if (response != null) {
            myCallback.invoke(response)
        } else {
            myCallback.invoke(null)
        }
    }
}
