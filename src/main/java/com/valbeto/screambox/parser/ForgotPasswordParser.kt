/*
 * Requests a password reset for an email address by filling the "forgotPasswordRequestURL" config
 * template and issuing a GET through GetMethodParser.httpGetMethodObject in a Dispatchers.IO
 * coroutine. Any non-null JSON response is handed to the callback unchanged, so callers must
 * inspect its contents to tell acceptance from rejection. Null means the config is missing, no
 * response came back, or setup threw.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceDeviceType
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubID
import com.valbeto.screambox.utils.replaceSubProfileMacro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class ForgotPasswordParser {
    fun forgotUserEmail(
        emailAddress: String, myCallback: (JSONObject?) -> Unit
    ) {

        var forgotPasswordRequestURL =
            AppController.getInstance()?.getDmsConfigData("forgotPasswordRequestURL").toString()
        try {
            // The text "null" here is what toString() gives for a missing instance or config
            // entry.
            if (forgotPasswordRequestURL != "" && forgotPasswordRequestURL != "null") {
                // The subscriber slot is filled from the entered email address rather than from a
                // stored subscriber value.
                forgotPasswordRequestURL = replaceSubID(forgotPasswordRequestURL, emailAddress)
                forgotPasswordRequestURL = replaceDeviceType(forgotPasswordRequestURL)
                forgotPasswordRequestURL = replaceSubProfileMacro(forgotPasswordRequestURL)
                forgotPasswordRequestURL = replaceExternalPartner(forgotPasswordRequestURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        forgotPasswordRequestURL
                    ) { response ->
                        if (response != null)
                            myCallback.invoke(response)
                        else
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
