/*
 * Fetches profile details from the URL stored under "profileDetailsURL" in getDmsConfigData and
 * passes the result to a callback, either as raw JSON or as a UserAuthenticationModel. Both
 * methods read the config value, pass it through the same three rewriting extensions and launch an
 * IO coroutine that calls GetMethodParser.httpGetMethodObject. getProfileDetails also writes three
 * subscription fields into SharedPreferences before converting the JSON, so those setters have
 * been called by the time its callback runs.
 */
package com.valbeto.screambox.parser

import android.content.Context
import com.valbeto.screambox.model.UserAuthenticationModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.getUserStatus
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProfileDetailsParser {
    /**
     * Returns the parsed profile-details JSON untouched, or null when the config URL is unset or
     * the GET yields nothing; no preferences are written here.
     */
    fun getMultipleProfiles(myCallback: (JSONObject?) -> Unit) {
        // If AppController.getInstance() or the config value is null, Kotlin's toString on a
        // nullable gives the literal text "null", which is why the check below tests for that
        // string.
        var profileDetailsURL = AppController.getInstance()?.getDmsConfigData("profileDetailsURL").toString()

        try {
            if (profileDetailsURL != "" && profileDetailsURL != "null" && profileDetailsURL.isNotEmpty()) {
                // The three rewrites run in this order, each taking the previous result;
                // getProfileDetails applies the same sequence, so both methods request the same
                // URL.
                profileDetailsURL =
                    profileDetailsURL.replaceSubscriberID()
                profileDetailsURL =
                    profileDetailsURL.replaceSubProfileMacro()
                profileDetailsURL =
                    profileDetailsURL.replaceExternalPartner()
                // launch returns at once, so the surrounding catch covers only reading and
                // rewriting the URL; the callback is invoked from httpGetMethodObject's result
                // lambda.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(profileDetailsURL) { jsonObject ->
                        if (jsonObject != null) {
                            myCallback.invoke(jsonObject)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                // For an unset URL the callback runs synchronously with null before this method
                // returns.
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }

    /**
     * Same request as getMultipleProfiles, but on a non-null response it first stores subscription
     * time, device name and device icon in SharedPreferences, then maps the whole JSON to
     * UserAuthenticationModel through convertJSONObjectToModel.
     */
    fun getProfileDetails(context: Context, myCallback: (UserAuthenticationModel?) -> Unit) {
        var profileDetailsURL = AppController.getInstance()?.getDmsConfigData("profileDetailsURL").toString()

        try {
            if (profileDetailsURL != "" && profileDetailsURL != "null" && profileDetailsURL.isNotEmpty()) {
                profileDetailsURL =
                    profileDetailsURL.replaceSubscriberID()
                profileDetailsURL =
                    profileDetailsURL.replaceSubProfileMacro()
                profileDetailsURL =
                    profileDetailsURL.replaceExternalPartner()
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(profileDetailsURL) { jsonObject ->
                        if (jsonObject != null) {
                            // Subscription details are kept only for active users
                            if (getUserStatus().equals("active", ignoreCase = true)) {
                                // getString throws JSONException when a key is absent, so an
                                // active user's response needs sub_time, sub_device_name and
                                // sub_device_icon. Both branches store the same text the field
                                // holds: "X" is stored as "X", an empty field as "".
                                if (jsonObject.getString("sub_time").toString() != "") {
                                    SharedPreferencesUtil().setSubscriptionTime(
                                        context,
                                        jsonObject.getString("sub_time").toString()
                                    )
                                } else {
                                    SharedPreferencesUtil().setSubscriptionTime(
                                        context,
                                        ""
                                    )
                                }

                                if (jsonObject.getString("sub_device_name").toString() != "") {
                                    SharedPreferencesUtil().setSubscriptionDevice(
                                        context,
                                        jsonObject.getString("sub_device_name").toString()
                                    )
                                } else {
                                    SharedPreferencesUtil().setSubscriptionDevice(
                                        context,
                                        ""
                                    )
                                }

                                if (jsonObject.getString("sub_device_icon").toString() != "") {
                                    SharedPreferencesUtil().setSubscriptionImage(
                                        context,
                                        jsonObject.getString("sub_device_icon").toString()
                                    )
                                } else {
                                    SharedPreferencesUtil().setSubscriptionImage(
                                        context,
                                        ""
                                    )
                                }
                            } else {
                                // Any status other than "active" in any letter case, for example
                                // "inactive" or an empty string, writes "" to all three
                                // preferences, overwriting values left from an earlier active
                                // response.
                                SharedPreferencesUtil().setSubscriptionTime(
                                    context,
                                    ""
                                )
                                SharedPreferencesUtil().setSubscriptionDevice(
                                    context,
                                    ""
                                )
                                SharedPreferencesUtil().setSubscriptionImage(
                                    context,
                                    ""
                                )
                            }
                            // Conversion runs for every non-null response whatever the user
                            // status, after the preference setters have been called.
                            myCallback.invoke(convertJSONObjectToModel(jsonObject, UserAuthenticationModel::class.java))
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
