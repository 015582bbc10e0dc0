/*
 * Sends a delete request for one lock entry. The configured "Row8lockURL" is read and its profile,
 * sub-profile and external-partner macros are filled in. A Row8LockModel holding the user email,
 * device number and item id becomes the request payload. The call is enqueued from an IO
 * coroutine, and the Retrofit callback later turns the response body into an org.json JSONObject
 * for the caller, or passes null on network failure or an empty body.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.Row8LockModel
import com.valbeto.screambox.network.RetrofitClient
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.deviceNumber
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceProfileID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.userEmail
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteRow8LockParser {

    fun callDeleteRow8Lock(item_id: String, callback: (JSONObject?) -> Unit) {
        //============================ Getting url and params from storage ================================//
        val parserURl = AppController.instance?.getDmsConfigData("Row8lockURL")
        //============================ Modifying Url according Macros ================================//
        try {
            // Config lookup can give null, an empty string or the literal text "null"; each of
            // these skips the request entirely.
            if (parserURl != null && parserURl != "" && parserURl != "null") {
                // The three replacements run in sequence on the same string, so each one works on
                // the output of the one before.
                var url = replaceProfileID(parserURl)
                url = replaceSubProfileMacro(url)
                url = replaceExternalPartner(url)
                // App Data
                val row8Model = Row8LockModel(userEmail, deviceNumber, item_id)
                CoroutineScope(Dispatchers.IO).launch {
                    val retursfeApi = RetrofitClient.apiInterface.deleteLockTimer(url, row8Model)
                    // enqueue returns at once, so the coroutine finishes here and the callback
                    // methods run later, when the response or failure arrives.
                    retursfeApi.enqueue(object : Callback<JsonObject> {
                        // Network failure hands null to the callback.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            t.printStackTrace()
                            callback.invoke(null)
                        }
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            try {
                                if (response.isSuccessful) {
                                    // A 200 and any other successful code, such as 201, convert
                                    // the body the same way: the Gson JsonObject is serialized
                                    // with toString and parsed again as an org.json object.
                                    if (response.code() == 200) {
                                        if (response.body() != null) {
                                            val jsonObject = JSONObject(response.body().toString())
                                            callback.invoke(jsonObject)
                                        } else {
                                            callback.invoke(null)
                                        }
                                    } else {
                                        if (response.body() != null) {
                                            val jsonObject = JSONObject(response.body().toString())
                                            callback.invoke(jsonObject)
                                        } else {
                                            callback.invoke(null)
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
