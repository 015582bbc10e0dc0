/*
 * Signs a user in with email and password and stores the returned profile. The "loginUrl" template
 * gets device type, the email as sub ID, app version, sub-profile and external partner macros. The
 * password, signature and device details go in the POST body, which PostMethodParser sends on an
 * IO coroutine. The callback has three outcomes: false with the server message and full response
 * on a "failure" result; true with the message and user object once the user map is pushed to
 * AppController and saved; and null when the config, the response or a required user field is
 * missing.
 */
package com.valbeto.screambox.parser

import android.content.Context
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.SharedPreferencesUtil
import com.valbeto.screambox.utils.replaceAppVersion
import com.valbeto.screambox.utils.replaceDeviceType
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginParser {

    /**
     * ver, time and signature are passed through unchanged as "ver", "time" and "sig"; this method
     * neither computes nor checks them.
     */
    fun loginUser(context: Context, email: String, password: String, ver:String, time:String, signature:String,
                  deviceNumber: String, deviceName:String, myCallback: (Boolean?, String?, JSONObject?) -> Unit) {

        // toString() on a null config value yields the string "null", which the check below treats
        // as unset, just as it treats an empty string.
        val loginUrl: String = AppController.getInstance()?.getDmsConfigData("loginUrl").toString()
        try{
            if (loginUrl != "" && loginUrl != "null") {
                var login_url: String =  loginUrl
                login_url = replaceDeviceType(login_url)
                login_url = replaceSubID(login_url, email)
                login_url= replaceAppVersion(login_url)
                login_url = replaceSubProfileMacro(login_url)
                login_url = replaceExternalPartner(login_url)

                // These keys form the request body; the email is not among them because
                // replaceSubID carries it in the URL.
                var params: HashMap<String, Any> = HashMap()
                params["password"] = password
                params["ver"] = ver
                params["time"] = time
                params["sig"] = signature
                params["device_num"] = deviceNumber
                params["device_name"] = deviceName

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(login_url, params) { obj ->
                        if (obj != null) {
                            // The result check ignores case, so "Failure" or "FAILURE" also takes
                            // this branch; any other result, or none at all, is treated as
                            // success.
                            if(obj.has("result") && obj.getString("result").equals("failure",true)){
                                myCallback.invoke(false, obj.getString("message").toString(),obj)
                            }else{
                                val userObj: JSONObject

                                val user: HashMap<String, String> = HashMap()
                                // These twelve fields are required; a missing key is caught here
                                // and reported to the callback as no response.
                                try {
                                    userObj = obj.getJSONObject("user")
                                    user["UId"] = userObj.get("UId").toString()
                                    user["id"] = userObj.get("id").toString()
                                    user["username"] = userObj.get("username").toString()
                                    user["uname"] = userObj.get("uname").toString()
                                    user["email"] = userObj.get("email").toString()
                                    user["createDate"] = userObj.get("createDate").toString()
                                    user["status"] = userObj.get("status").toString()
                                    user["reg_time"] = userObj.get("reg_time").toString()
                                    user["fname"] = userObj.get("fname").toString()
                                    user["lname"] = userObj.get("lname").toString()
                                    user["reg_device"] = userObj.get("reg_device").toString()
                                    user["is_blocked"] = userObj.get("is_blocked").toString()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    myCallback.invoke(null, null, null)
                                    return@httpPostObject
                                }
                                // Optional fields are copied only when present, so the stored map
                                // may lack any of these four keys.
                                if (userObj.has("sub_device")) {
                                    user["sub_device"] = userObj.get("sub_device").toString()
                                }
                                if (userObj.has("profiles")) {
                                    // The "profiles" value is stored under the singular key
                                    // "profile", which readers of the saved user must use.
                                    user["profile"] = userObj.get("profiles").toString()
                                }
                                if (userObj.has("wallet_info")) {
                                    user["wallet_info"] = userObj.get("wallet_info").toString()
                                }
                                if (userObj.has("likelive_id")) {
                                    user["likelive_id"] = userObj.get("likelive_id").toString()
                                }
                                // The user map is published to AppController and persisted before
                                // the callback, so a caller reacting to success can already read
                                // the stored user.
                                AppController.getInstance()?.pushUserData(user)
                                SharedPreferencesUtil().setUser(user, context)
                                // On success the callback gets the inner user object, not the full
                                // response, and optString gives an empty message when none is
                                // sent.
                                myCallback.invoke(true, obj.optString("message").toString(),userObj)
                            }
                        }else{
                            myCallback.invoke(null, null,null)
                        }
                    }
                }
            }else{
                myCallback.invoke(null, null, null)
            }
        }catch (e: Exception){
            myCallback.invoke(null, null, null)
            e.printStackTrace()
        }
    }

}
