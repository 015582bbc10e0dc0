/*
 * Builds two endpoint URLs from remote config values, sends them on IO coroutines, and turns the
 * JSON replies into boolean callbacks. getUserPlanDetails sends a GET for the plan status, and
 * handlePlanDetails writes a plan into the stored user object and pushes it to AppController.
 * subscriptionParse POSTs a subscription token, and handleSubscriptionResponse maps the reply to
 * success or failure. Both public methods return at once, and results arrive only through the
 * callbacks.
 */
package com.valbeto.screambox.parser

import android.content.Context
import com.valbeto.screambox.model.SubscriptionDetailsModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceDeviceNumber
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceExternalUserToken
import com.valbeto.screambox.utils.replaceJTVStoreType
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class SubscriptionParser {

    fun getUserPlanDetails(context: Context, myCallback: (Boolean) -> Unit) {
        // A missing config value or a null AppController both become the text "null" through
        // toString on a nullable receiver, so the check below rejects "null" as well as the empty
        // string.
        var planApiUrl = AppController.getInstance()?.getDmsConfigData("planStatusURL").toString()
        try {
            if (planApiUrl != "" && planApiUrl != "null") {
                // The placeholder helpers run in this fixed order, each working on the previous
                // result.
                planApiUrl = planApiUrl.replaceDeviceNumber()
                planApiUrl = planApiUrl.replaceSubscriberID()
                planApiUrl = planApiUrl.replaceSubProfileMacro()
                planApiUrl = planApiUrl.replaceExternalUserToken()
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodExternalUserObject(planApiUrl) { response ->
                        handlePlanDetails(context, myCallback, response)
                    }
                }
            }
        } catch (ex: Exception) {
            // An exception while building the URL or launching still reports true, the same value
            // handlePlanDetails gives.
            myCallback.invoke(true)
            ex.printStackTrace()
        }
    }

    /**
     * Every branch reports true, so the callback signals completion rather than success; only a
     * reply with a "code" key updates the stored user.
     */
    private fun handlePlanDetails(context: Context, myCallback: (Boolean) -> Unit, response: JSONObject?) {
        if (response != null) {
            if (response.has("code")) {
                val subModel = response.convertJSONObjectToModel(SubscriptionDetailsModel::class.java)
                val userObj = SharedPreferencesUtil().getUser(context)
                // The plan comes from the parsed model only when AppController's subscription flag
                // is true; otherwise the fixed value "PLAN_A" is written.
                if (AppController.getInstance()?.getIsSubscriptionExpire() == true) {
                    userObj?.put("plan", subModel.plan)
                } else {
                    userObj?.put("plan", "PLAN_A")
                }
                // The user is saved to preferences before it is pushed, and neither step runs when
                // no stored user exists.
                if (userObj != null)
                    SharedPreferencesUtil().setUser(userObj, context)
                if (userObj != null)
                    AppController.getInstance()?.pushUserData(userObj)
                myCallback.invoke(true)
            } else {
                myCallback.invoke(true)
            }
        } else {
            myCallback.invoke(true)
        }
    }

    fun subscriptionParse(param: String, myCallback: (Boolean) -> Unit) {
        var subApiUrl = AppController.getInstance()?.getDmsConfigData("subscriptionAPI").toString()
        val useremail = getUserEmail()
        try {
            // A missing config value or an empty user email reports false without any network
            // call.
            if (subApiUrl != "" && subApiUrl != "null" && useremail != "" && useremail.isNotEmpty()) {
                subApiUrl = subApiUrl.replaceJTVStoreType()
                subApiUrl = subApiUrl.replaceSubscriberID()
                subApiUrl = subApiUrl.replaceSubProfileMacro()
                subApiUrl = subApiUrl.replaceExternalPartner()
                val myMap = HashMap<String, Any>()
                // The caller's token is the only field in the POST body.
                myMap.put("subToken", param)
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(subApiUrl, myMap) { response ->
                        handleSubscriptionResponse(myCallback, response)
                    }
                }
            } else {
                myCallback.invoke(false)
            }
        } catch (e: Exception) {
            myCallback.invoke(false)
            e.printStackTrace()
        }
    }

    private fun handleSubscriptionResponse(myCallback: (Boolean) -> Unit, response: JSONObject?) {
        if (response != null) {
            // Success needs both "result" and "status" to equal "success", ignoring case; for
            // example {"result":"SUCCESS","status":"pending"} reports false, and so does a reply
            // without "result".
            if (response.has("result") && response.getString("result").equals(
                    other = "success",
                    ignoreCase = true
                )
            ) {
                if (response.has("status") && response.getString("status").equals(
                        other = "success",
                        ignoreCase = true
                    )
                ) {
                    myCallback.invoke(true)
                } else {
                    myCallback.invoke(false)
                }
            } else {
                myCallback.invoke(false)
            }
        } else {
            myCallback.invoke(false)
        }
    }

}
