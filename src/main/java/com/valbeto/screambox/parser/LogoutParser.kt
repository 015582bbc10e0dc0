/*
 * Reads the logout URL template from the app's DMS config, fills in device and subscriber macros,
 * and sends a GET on an IO coroutine. The JSON reply is mapped to LogoutModel, and its result
 * becomes a three-state callback value. true means result equals "success" ignoring case. false
 * means any other or missing result. null means there is no configured URL, building the request
 * threw, or the GET produced no JSON object.
 */
package com.valbeto.screambox.parser

import android.util.Log
import com.valbeto.screambox.model.LogoutModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.deviceCode
import com.valbeto.screambox.utils.deviceNumber
import com.valbeto.screambox.utils.encodeURIComponent
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LogoutParser {

    fun callLogoutParser(myCallback: (Boolean?) -> Unit) {
        val app = AppController.instance
        val dmsLogoutData = app?.getDmsConfigData("logoutURL")

        try {
            // The literal text "null" is rejected as well as null and empty, so a config value
            // stored that way counts as absent and no request is made.
            if (dmsLogoutData == null || dmsLogoutData.isEmpty() || dmsLogoutData == "null") {
                myCallback.invoke(null)
                return
            }

            // Prepare device parameters
            val deviceTypeEncoded = deviceCode.encodeURIComponent()
            // Only the device values go through encodeURIComponent here; the subscriber,
            // sub-profile and external-partner macros are filled by their own extension functions.
            val deviceNumEncoded = deviceNumber.encodeURIComponent()

            // Replace placeholders
            var logoutURL = dmsLogoutData
                .replace("__JTV__DEVICE__TYPE__", deviceTypeEncoded)
                .replace("__JTV__DEVICE__NUM__", deviceNumEncoded)
                .replaceSubscriberID()
                .replaceSubProfileMacro()
                .replaceExternalPartner()

            Log.e("logoutURL", logoutURL)

            // This method returns before the response arrives, and the result comes later through
            // the GET callback. The surrounding try/catch covers only URL building, not failures
            // inside this coroutine.
            CoroutineScope(Dispatchers.IO).launch {

                GetMethodParser.httpGetMethodObject(logoutURL) { jsonObject ->
                    handleLogoutResult(myCallback, jsonObject)
                }
            }

        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }


    private fun handleLogoutResult(
        callback: (Boolean?) -> Unit,
        jsonObject: JSONObject?
    ) {

        if (jsonObject != null) {
            val logoutModel =
                jsonObject.convertJSONObjectToModel(LogoutModel::class.java)

            // orEmpty turns a missing result into "", which falls to the false branch. For
            // example, "SUCCESS" gives true, while "failed" or null gives false.
            val result = logoutModel.result.orEmpty()

            if (result.equals("success", ignoreCase = true)) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }

        } else {
            callback.invoke(null)
        }
    }
}
