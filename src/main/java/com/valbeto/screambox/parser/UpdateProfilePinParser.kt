/*
 * Builds the PIN-update URL by putting the profile's id and age rating into the configured
 * template, POSTs the new PIN on an IO coroutine, and passes the raw JSON reply to the callback. A
 * null callback value means the request could not be built or got no reply.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.UpdateSubProfileModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class UpdateProfilePinParser {

    fun updateProfilePin(
        profileModel: ProfileModel,
        editSubProfileModel: UpdateSubProfileModel,
        myCallback: (JSONObject?) -> Unit
    ) {
        var updatepinApiUrl = AppController.getInstance()?.getDmsConfigData("updatePinURL").toString()
        try {
            if (updatepinApiUrl != "" && updatepinApiUrl != "null" && updatepinApiUrl.isNotEmpty()) {
                // profileModel.id must be non-null; otherwise !! throws and the catch below
                // reports null.
                updatepinApiUrl = updatepinApiUrl.replace(
                    "__JTV__PROFILE__ID__",
                    profileModel.id!!
                ).replace(
                    "__JTV__PROFILE__RATING__",
                    profileModel.ageRating.toString()
                )
                updatepinApiUrl = updatepinApiUrl.replaceExternalPartner()
                val myMap = HashMap<String, Any>()
                // The body carries only the new PIN, under "pin".
                myMap.put("pin", editSubProfileModel.newPin)
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(updatepinApiUrl, myMap) { response ->
                        handleProfilePinResponse(myCallback, response)
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (ex: Exception) {
            myCallback.invoke(null)
            ex.printStackTrace()
        }
    }

    /**
     * The reply is passed through unchanged, so callers must check its contents themselves.
     */
    private fun handleProfilePinResponse(myCallback: (JSONObject?) -> Unit, response: JSONObject?) {
        if (response != null) {
            myCallback.invoke(response)
        } else {
            myCallback.invoke(null)
        }
    }
}
