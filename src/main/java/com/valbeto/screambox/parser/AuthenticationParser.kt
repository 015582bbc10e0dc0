/*
 * Builds authentication request URLs from remote config values, sends them as GET requests on an
 * IO coroutine, and reports the outcome through a two-value callback. authenticateUser signs in
 * the current user by email and hands the JSON to onUserResponse, while authenticateExternalUser
 * looks up a partner user and hands it to onExternalUserResponse. Both response handlers store the
 * raw user object in AppController and convert the whole response to AuthenticationModel. The
 * callback gets (true, user) when code is 0, (false, null) for any other code, and (null, null)
 * when there is no response, no code field or no usable request.
 */
package com.valbeto.screambox.parser

import android.content.Context
import com.valbeto.screambox.model.AuthenticationModel
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceAppVersion
import com.valbeto.screambox.utils.replaceDeviceCode
import com.valbeto.screambox.utils.replaceDeviceCustId
import com.valbeto.screambox.utils.replaceDeviceIDFA
import com.valbeto.screambox.utils.replaceDeviceNumber
import com.valbeto.screambox.utils.replaceDeviceToken
import com.valbeto.screambox.utils.replaceDeviceUdId
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceExternalUserToken
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class AuthenticationParser {
    /**
     * Returns before the request finishes; myCallback is called later from the GET callback, or
     * right away with (null, null) when no request can be built.
     */
    fun authenticateUser(context: Context, myCallback: (Boolean?, UserAuthenticationModel?) -> Unit) {
        var strURL: String
        val email = getUserEmail()
        // A missing AppController or config entry becomes the text "null" through toString, which
        // is why the check below compares against "null" as well as the empty string.
        strURL =
            AppController.getInstance()?.getDmsConfigData("authenticationURL")
                .toString()
        // The try covers only building the URL and launching; an exception thrown later inside the
        // coroutine or a response handler is not caught here.
        try {
            // The request needs both a configured URL and a non-empty stored email; otherwise no
            // request is made.
            if (strURL != "" && strURL != "null" && email != "" && email.isNotEmpty()) {
                // Runs the URL through a fixed chain of replace helpers, each taking the previous
                // result, so substitutions happen in the order written here.
                val strDeviceNumber = replaceDeviceNumber(strURL)
                strURL = strDeviceNumber
                val strSubscriberId = replaceSubscriberID(strURL)
                strURL = strSubscriberId
                val deviceIDFA = replaceDeviceIDFA(strURL)
                strURL = deviceIDFA
                val strrDeviceToken = replaceDeviceToken(strURL)
                strURL = strrDeviceToken
                val strVersion = replaceAppVersion(strURL)
                strURL = strVersion
                val subProfile = replaceSubProfileMacro(strURL)
                strURL = subProfile

                val externalPartner = replaceExternalPartner(strURL)
                strURL = externalPartner

                // Appended with '&' after all substitutions, so the configured URL is expected to
                // carry a query string already: "base?x=1" becomes
                // "base?x=1&younify_create=false".
                strURL = "$strURL&younify_create=false"
                // A new scope is made per call and is not tied to any lifecycle, so the request
                // keeps running even if the caller goes away.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        requestedURL = strURL,
                        myCallback = { response ->
                            onUserResponse(context, myCallback, response)
                        }
                    )
                }
            } else {
                myCallback.invoke(null, null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }

    private fun onUserResponse(
        context: Context,
        myCallback: (Boolean?, UserAuthenticationModel?) -> Unit,
        response: JSONObject?
    ) {
        if (response != null) {
            if (response.has("code")) {
                val responseCode = response.getInt("code")
                if (responseCode == 0) {
                    val user = response.getJSONObject("user")
                    // The raw user JSON is stored before the callback fires, so code reacting to
                    // success can already read it from AppController.
                    AppController.getInstance()?.setUserData(user)
                    // The token is saved only when the key exists and its value is non-empty;
                    // otherwise this method leaves the stored value untouched.
                    if (user.has("likelive_access_token") && user.getString(
                            "likelive_access_token"
                        ) != ""
                    ) {
                        SharedPreferencesUtil().setLiveLikeId(
                            context,
                            user.getString("likelive_access_token")
                        )
                    }
                    // The whole response is converted, and only its user field becomes the success
                    // payload.
                    val authSuccess = convertJSONObjectToModel(
                        response,
                        AuthenticationModel::class.java
                    )
                    val userData = authSuccess.user
                    myCallback.invoke(true, userData!!)
                } else {
                    // A non-zero code is a definite failure, kept apart from the (null, null) of a
                    // missing or unreadable response.
                    myCallback.invoke(false, null)
                }
            } else {
                myCallback.invoke(null, null)
            }
        } else {
            myCallback.invoke(null, null)
        }
    }

    /**
     * Same contract as onUserResponse but without the live-like token step; the model conversion
     * runs before the code check, so it also happens for failure responses.
     */
    private fun onExternalUserResponse(
        myCallback: (Boolean?, UserAuthenticationModel?) -> Unit,
        response: JSONObject?
    ) {
        if (response != null) {
            if (response.has("code")) {
                val success = convertJSONObjectToModel(
                    response,
                    AuthenticationModel::class.java
                )
                val responseCode = response.getInt("code")
                if (responseCode == 0) {
                    val userData = success.user

                    val user = response.getJSONObject("user")
                    AppController.getInstance()?.setUserData(user)
                    myCallback.invoke(true, userData!!)
                } else {
                    myCallback.invoke(false, null)
                }
            } else {
                myCallback.invoke(null, null)
            }
        } else {
            myCallback.invoke(null, null)
        }
    }

    fun authenticateExternalUser(reVerify: Boolean, myCallback: (Boolean?, UserAuthenticationModel?) -> Unit) {
        var strURL: String
        strURL =
            AppController.getInstance()?.getDmsConfigData("partnerUserDetailsURL")
                .toString()

        // Kotlin renders the Boolean as true or false, e.g. "&reVerify=true", and it is added
        // before the replace chain runs.
        strURL = "$strURL&reVerify=$reVerify"

        try {
            if (strURL != "" && strURL != "null") {
                val strDeviceNumber = replaceDeviceNumber(strURL)
                strURL = strDeviceNumber
                val strCode = replaceDeviceCode(strURL)
                strURL = strCode
                val externalUserToken = replaceExternalUserToken(strURL)
                strURL = externalUserToken
                val finalConstructedURL = replaceAppVersion(strURL)
                strURL = finalConstructedURL
                val deviceID = replaceDeviceCustId(strURL)
                strURL = deviceID
                val udIDMacro = replaceDeviceUdId(strURL)
                strURL = udIDMacro
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        requestedURL = strURL,
                        myCallback = { response ->
                            onExternalUserResponse(myCallback, response)
                        }
                    )
                }
            } else {
                myCallback.invoke(null, null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }
}
