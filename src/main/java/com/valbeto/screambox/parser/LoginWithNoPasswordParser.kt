/*
 * Completes a passwordless login by posting an activation code for the stored user. The request
 * runs only when the "loginWithNoPassUrl" config is set and a user email is stored. The URL gets
 * the subscriber ID, activation code, sub-profile and external partner macros, and the body
 * carries just the device number. The callback reports true or false from the server's result
 * along with its message, or null for missing config, a missing email or no response.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getDeviceNumber
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceActivationCode
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginWithNoPasswordParser {

    fun loginWithNoPass(activationCode: String, myCallback: (Boolean?, String?) -> Unit) {

        // toString() turns a missing config value into "null", so the string comparison below, not
        // the null check, is what detects an unset URL.
        val loginWithNoPassUrl: String? = AppController.getInstance()?.getDmsConfigData("loginWithNoPassUrl").toString()
        val userEmail: String = getUserEmail()
        try{
            if (loginWithNoPassUrl != null && loginWithNoPassUrl != "" && loginWithNoPassUrl != "null" && userEmail != ""  && userEmail.length > 0) {
                var uplinkURL: String =  loginWithNoPassUrl
                uplinkURL = replaceSubscriberID(uplinkURL)
                uplinkURL = replaceActivationCode(uplinkURL, activationCode)
                uplinkURL= replaceSubProfileMacro(uplinkURL)
                uplinkURL = replaceExternalPartner(uplinkURL)

                val params: HashMap<String, Any> = HashMap()
                params["device_num"] = getDeviceNumber()

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(uplinkURL, params) { obj ->
                        if (obj != null) {
                            if(obj.has("result") && obj.getString("result").equals("failure",true)){
                                // A response without a "message" key passes null, so the caller
                                // shows its own text.
                                myCallback.invoke(false, obj.opt("message")?.toString())
                            }else{
                                // optString yields an empty string when the success response has
                                // no message.
                                myCallback.invoke(true, obj.optString("message"))
                            }
                        }else{
                            myCallback.invoke(null, null)
                        }
                    }
                }
            }else{
                myCallback.invoke(null, null)
            }
        }catch (e: Exception){
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }
}
