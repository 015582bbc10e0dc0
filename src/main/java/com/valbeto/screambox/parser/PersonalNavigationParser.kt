/*
 * Fetches the personal navigation JSON. It takes the URL from the DMS config, replaces the
 * subscriber, sub-profile and external-partner macros, and sends a GET on an IO coroutine. The
 * received object goes to the callback unchanged. null is passed for an unusable URL, a setup
 * exception or no returned object.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PersonalNavigationParser {

    fun callPersonalNavigation(myCallback: (JSONObject?) -> Unit) {
        val dmsData = AppController.instance?.getDmsConfigData("personalNavigationURL")
        // toString on a missing config value yields the text "null", which is why the check below
        // compares against "null" as well as empty.
        var personalURL = dmsData.toString()

        try {
            if (personalURL != "" && personalURL != "null") {

                // Replace placeholders
                personalURL = personalURL
                    .replaceSubscriberID()
                    .replaceSubProfileMacro()
                    .replaceExternalPartner()

                // The call returns immediately; the result arrives later through the GET callback.
                CoroutineScope(Dispatchers.IO).launch {

                    GetMethodParser.httpGetMethodObject(personalURL) { jsonObject ->
                        handlePersonalNavigationResult(myCallback, jsonObject)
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


    private fun handlePersonalNavigationResult(
        callback: (JSONObject?) -> Unit,
        jsonObject: JSONObject?
    ) {
        // The catch also traps exceptions thrown by the callback itself, in which case the
        // callback is invoked a second time with null.
        try {
            if (jsonObject != null) {
                callback.invoke(jsonObject)
            } else {
                callback.invoke(null)
            }
        } catch (e: Exception) {
            callback.invoke(null)
        }
    }
}
