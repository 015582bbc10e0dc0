/*
 * Fetches the profile image list as raw JSON from the URL stored under "profileImageListV2URL". It
 * follows the same pattern as ProfileDetailsParser: read the config value, rewrite it, GET it on
 * an IO coroutine, and pass the JSONObject or null to the callback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSearchString
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProfileImageParser {
    fun getProfileImageList(myCallback: (JSONObject?) -> Unit) {
        // A null instance or config value becomes the text "null" through toString, which the
        // check below rejects with a synchronous null callback.
        var profileImageListURL = AppController.getInstance()?.getDmsConfigData("profileImageListV2URL").toString()

        try {
            if (profileImageListURL != "" && profileImageListURL != "null" && profileImageListURL.isNotEmpty()) {
                // replaceSearchString receives an empty string here, and unlike the
                // profile-details URL this one does not go through replaceSubscriberID.
                profileImageListURL =
                    profileImageListURL.replaceSearchString("")
                profileImageListURL =
                    profileImageListURL.replaceSubProfileMacro()
                profileImageListURL =
                    profileImageListURL.replaceExternalPartner()
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(profileImageListURL) { jsonObject ->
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
