/*
 * Deletes a profile's PIN by filling the configured PIN-deletion URL template. It then sends the
 * request through DeleteMethodParser.httpDeleteMethodMap with a fixed device code and forwards the
 * JSONObject or null to the caller.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeletePinParser {
	fun callDeletePin(profile: ProfileModel, callback: (JSONObject?) -> Unit) {
		var url: String? = AppController.getInstance()?.getDmsConfigData("deleteProfilePinURL")
		if (url != null) {
			try {
				// A missing URL, an empty one or the text "null" ends the call silently without
				// invoking the callback.
				if (url != "" && url != "null") {
					url = url?.replace("__JTV__PROFILE__ID__", profile.id!!, false)
					url = url?.replace("__JTV__PROFILE__RATING__", profile.ageRating.toString(), false)
					url = url?.replaceExternalPartner()

					val params = HashMap<String, Any>()
					params["device_code"] = 12

					// The launched coroutine only enqueues the request and finishes. The result
					// comes back on the thread Retrofit delivers callbacks to, not on the IO
					// dispatcher.
					CoroutineScope(Dispatchers.IO).launch {
						DeleteMethodParser.httpDeleteMethodMap(url, params) { result ->
							try {
								if (result != null) callback.invoke(result)
								else callback.invoke(null)
							} catch (e: Exception) {
								callback.invoke(null)
							}
						}
					}
				}
			} catch (e: Exception) {
				// Catches the exception from a null profile id in the replacement above and
				// reports null.
				callback.invoke(null)
				e.printStackTrace()
			}
		}
	}
}
