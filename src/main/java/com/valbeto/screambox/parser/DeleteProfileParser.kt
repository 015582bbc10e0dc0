/*
 * Deletes a sub-profile by filling the configured sub-profile URL template with the profile's id
 * and age rating. It sends a parameterless DELETE through
 * DeleteMethodParser.httpDeleteMethodObject and forwards the JSONObject or null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeleteProfileParser {
	fun callDeleteProfile(profile: ProfileModel, callback: (JSONObject?) -> Unit) {
		var url: String? = AppController.getInstance()?.getDmsConfigData("deleteSubProfileURL")
		if (url != null) {
			try {
				// Without a usable URL nothing is sent and the callback never fires.
				if (url != "" && url != "null") {
					url = url?.replace("__JTV__PROFILE__ID__", profile.id!!, false)
					url = url?.replace("__JTV__PROFILE__RATING__", profile.ageRating.toString(), false)
					url = url?.replaceExternalPartner()

					CoroutineScope(Dispatchers.IO).launch {
						DeleteMethodParser.httpDeleteMethodObject(url) { result ->
							try {
								// If the callback throws, it is called once more with null.
								if (result != null) callback.invoke(result)
								else callback.invoke(null)
							} catch (e: Exception) {
								callback.invoke(null)
							}
						}
					}
				}
			} catch (e: Exception) {
				callback.invoke(null)
				e.printStackTrace()
			}
		}
	}
}
