/*
 * Sends purchase data as JSON POST requests to two configured endpoints, one that grants a
 * purchased title and one that records the purchase transaction. Each method reads its URL from
 * AppController, adds a cache-busting timestamp, substitutes macros and posts on an IO coroutine,
 * while the response handlers pass the JSON through unchanged. Callers get null when the URL is
 * missing, building the request throws, or no response arrives.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class BuyRentParser {
    fun grantPurchasedTitle(purchaseObject: JSONObject, myCallBack: (JSONObject?) -> Unit) {
        var strURL: String
        strURL =
            AppController.getInstance()?.getDmsConfigData("grantTitleUrl")
                .toString()
        try {
            if (strURL != "" && strURL != "null") {

                val strDate = Date()
                // Milliseconds since the epoch, so each call gets a new cb value; "base?x=1" with
                // a time of 12345 becomes "base?x=1&cb=12345", which keeps responses from being
                // served from a cache.
                val cacheBuster = strDate.time
                val updatedStrURL = "$strURL&cb=$cacheBuster"
                strURL = updatedStrURL
                val subProfileURL = replaceSubProfileMacro(strURL)
                strURL = subProfileURL
                // A new scope per call; the surrounding try catches only errors raised before the
                // launch.
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostApplicationJsonObject(
                        strURL, purchaseObject
                    ) { response ->
                        onGrantTitleResponse(myCallBack, response)
                    }
                }
            } else {
                myCallBack.invoke(null)
            }
        } catch (e: Exception) {
            myCallBack.invoke(null)
            e.printStackTrace()
        }
    }

    /**
     * Works like grantPurchasedTitle, but the URL also gets the external partner substitution.
     */
    fun sendPurchaseTransactionData(
        purchaseObject: JSONObject,
        myCallBack: (JSONObject?) -> Unit
    ) {
        var strURL: String
        strURL =
            AppController.getInstance()?.getDmsConfigData(
                "purchaseTransactionUrl"
            ).toString()
        try {
            if (strURL != "" && strURL != "null") {

                val strDate = Date()
                val cacheBuster = strDate.time
                val updatedStrURL = "$strURL&cb=$cacheBuster"
                strURL = updatedStrURL
                val subProfileURL = replaceSubProfileMacro(strURL)
                strURL = subProfileURL

                val externalPartner = replaceExternalPartner(strURL)
                strURL = externalPartner

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostApplicationJsonObject(
                        strURL, purchaseObject
                    ) { response ->
                        onPurchaseTransactionResponse(myCallBack, response)
                    }
                }
            } else {
                myCallBack.invoke(null)
            }
        } catch (e: Exception) {
            myCallBack.invoke(null)
            e.printStackTrace()
        }
    }

    /**
     * Both branches pass the response straight through, so the callback sees exactly what
     * PostMethodParser delivered, null included.
     */
    private fun onGrantTitleResponse(myCallBack: (JSONObject?) -> Unit, response: JSONObject?) {
        if (response != null) {
            myCallBack.invoke(response)
        } else {
            myCallBack.invoke(null)
        }
    }

    private fun onPurchaseTransactionResponse(
        myCallBack: (JSONObject?) -> Unit,
        response: JSONObject?
    ) {
        if (response != null) {
            myCallBack.invoke(response)
        } else {
            myCallBack.invoke(null)
        }
    }
}
