/*
 * Sends a profile PIN check to a configured endpoint and reports the server's JSON reply through a
 * callback. verifyPin reads the URL template from the app config, fills in the profile id and age
 * rating, and passes the result through replaceExternalPartner. It then posts the PIN from an IO
 * coroutine, and handleResult forwards the reply. The callback gets null when no URL is
 * configured, when setup throws, or when the post yields no response.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class VerifyProfilePinParser() {
    fun verifyPin(profileModel: ProfileModel, pin: String, myCallback: (JSONObject?) -> Unit) {
        // Calling toString on a missing config value gives the text "null", which the next check
        // rejects along with the empty string.
        var verifyProfilePinURL =AppController.getInstance()?.getDmsConfigData("verifyProfilePinURL").toString()
        var profileRating = ""
        var profileId = ""
        try {
            if (verifyProfilePinURL.toString() != null && verifyProfilePinURL.toString() != "" && verifyProfilePinURL.toString() != "null") {
                // A null id makes the !! throw, which the catch below turns into a null callback.
                if (profileModel?.id!!.length > 0) {
                    profileId = profileModel?.id.toString()
                }


                // A null ageRating becomes the text "null", and that text is what goes into the
                // URL.
                if (profileModel?.ageRating.toString() != null) {
                    profileRating = profileModel?.ageRating.toString()
                }
                // Example: ".../profile/__JTV__PROFILE__ID__" with id "p7" becomes
                // ".../profile/p7".
                verifyProfilePinURL = verifyProfilePinURL.toString().replace("__JTV__PROFILE__ID__", profileId)
                verifyProfilePinURL = verifyProfilePinURL.toString().replace("__JTV__PROFILE__RATING__", profileRating)
                verifyProfilePinURL = replaceExternalPartner(verifyProfilePinURL.toString())
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map.put("pin", pin)
                // The try covers only the steps up to this launch; the post itself runs later on
                // an IO thread.
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(verifyProfilePinURL, map) { response ->
                        handleResult(myCallback, response)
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

    /**
     * Forwards the reply as it is, whatever its result field holds, including failure; only a null
     * reply becomes null.
     */
    private fun handleResult(myCallback: (JSONObject?) -> Unit, response: JSONObject?) {
        if (response != null) {
            if (response.has("result") && (response.getString("result").equals(
                    "failure",
                    true
                ))
            ) {
                myCallback.invoke(response)
            } else {
                myCallback.invoke(response)
            }
        } else {
            myCallback.invoke(null)
        }
    }
}
