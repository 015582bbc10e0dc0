/*
 * Updates a sub-profile with a POST. The "editSubProfileURL" template receives the profile's id
 * and age rating plus the external-partner macro. The body carries the name, autoplay, image URL,
 * child flag and age rating from the UpdateSubProfileModel. The server's JSONObject is passed on
 * unchanged whatever its "code" field, and null is reported when there is no response, the URL is
 * blank, or building the request throws.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.UpdateSubProfileModel
import com.valbeto.screambox.utils.AppController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class EditSubProfileParser {

    fun updateSubProfileData(profileModel: ProfileModel, editSubProfileModel: UpdateSubProfileModel, myCallback: (JSONObject?) -> Unit) {
        //============================ Getting url and params from storage ================================//
        var parserURl = AppController.instance?.getDmsConfigData("editSubProfileURL").toString()

        //============================ Modifying Url according Macros ================================//
        try {
            if (parserURl != "" && parserURl != "null" && parserURl.length > 0) {
                // The non-null assertion throws when the profile has no id; the catch below then
                // reports null.
                parserURl = parserURl.replace("__JTV__PROFILE__ID__", profileModel.id!!, false)
                parserURl = parserURl.replace("__JTV__PROFILE__RATING__", profileModel.ageRating.toString(), false)
                parserURl = com.valbeto.screambox.utils.replaceExternalPartner(parserURl)
                val params = HashMap<String, Any?>()
                params["profName"] = editSubProfileModel.profName
                params["autoPlay"] = editSubProfileModel.autoPlay
                params["imageUrl"] = editSubProfileModel.imageUrl
                params["isChild"] = editSubProfileModel.isChild
                // The body's age rating comes from the edit model, while the URL's comes from
                // profileModel.
                params["ageRating"] = editSubProfileModel.ageRating
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(parserURl, params) { jsonObject: JSONObject? ->
                        if (jsonObject != null) {
                            if (jsonObject.has("code") && jsonObject["code"] == 0) {
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(jsonObject)
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
                // Returning here keeps the null callback below from firing once the request has
                // been launched.
                return
            }
            myCallback.invoke(null)
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
