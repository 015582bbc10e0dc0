/*
 * Sends the user's email-notification preference as a POST to the configured preference URL on an
 * IO coroutine and reports a three-state result.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getUserUid
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceJTVUserID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class UpdateUserPrefParser {

    /**
     * The callback gets true for a reply whose "status" is "success" in any case, false for any
     * other reply, and null when the URL or user uid is missing, an exception is thrown, or no
     * reply arrives.
     */
    fun updateUserPref(
        isEmailNotifyEnabled: Boolean,
        myCallback: (Boolean?) -> Unit
    ) {
        var UserPrefApiUrl = AppController.getInstance()?.getDmsConfigData("updatePreferenceURL").toString()
        try {
            // The request is sent only when both the configured URL and the user uid are
            // non-empty, and the config text "null" counts as missing.
            if (UserPrefApiUrl != "" && UserPrefApiUrl != "null" && getUserUid() != "" && getUserUid().isNotEmpty()) {
                UserPrefApiUrl = UserPrefApiUrl.replaceJTVUserID()
                UserPrefApiUrl = UserPrefApiUrl.replaceSubProfileMacro()
                UserPrefApiUrl = UserPrefApiUrl.replaceExternalPartner()
                val myMap = HashMap<String, Any>()
                // The Boolean goes into the body map as is, under "notification_email".
                myMap.put("notification_email", isEmailNotifyEnabled)
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(UserPrefApiUrl, myMap) { response ->
                        handleUserPrefResponse(myCallback, response)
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

    private fun handleUserPrefResponse(myCallback: (Boolean?) -> Unit, response: JSONObject?) {
        // For example {"status":"Success"} gives true, while {"status":"failed"} or a reply with
        // no "status" gives false.
        if (response != null) {
            if (response.has("status") && response.getString("status").equals(
                    other = "success",
                    ignoreCase = true
                )
            ) {
                myCallback.invoke(true)
            } else {
                myCallback.invoke(false)
            }
        } else {
            myCallback.invoke(null)
        }
    }
}
