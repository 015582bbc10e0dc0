/*
 * Builds the sign-up request from the configured signupURL, runs the URL through the email,
 * store-type, sub-profile and external-partner replace helpers, and posts the four form fields
 * from a background coroutine. The caller learns the outcome only through myCallback, as a
 * three-state flag plus the response's message and body.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceEmailID
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceStoreType
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RegistrationParser {
    /**
     * register user
     */
    fun registerUser(email:String,firstname:String,lastname:String,password:String,notification_email:String,myCallback:(Boolean?, String?, JSONObject?) -> Unit){

        // A missing instance or config value turns into the text "null" through toString on a
        // nullable, which the check below rejects along with an empty URL.
        var BASE_URL:String=AppController.getInstance()?.getDmsConfigData("signupURL").toString()

        try{
            if(BASE_URL!=""&&BASE_URL!="null"){

                BASE_URL= replaceEmailID(BASE_URL,email)
                BASE_URL= replaceStoreType(BASE_URL)
                BASE_URL= replaceSubProfileMacro(BASE_URL)
                BASE_URL= replaceExternalPartner(BASE_URL)

                val params = HashMap<String,Any>()
                params["firstname"] = firstname
                params["lastname"] = lastname
                params["password"] = password
                params["notification_email"] = notification_email

                // The method returns before the post completes, while the early failures below
                // call back at once on the caller's thread.
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(BASE_URL, params) { result ->
                        if(result!=null){
                            // Only a "result" of "failure", in any letter case, gives false, so
                            // {"result":"FAILURE"} reports false and a body with no "result" key
                            // counts as success.
                            if(result.has("result") && result.getString("result").equals("failure", ignoreCase = true)){
                                myCallback.invoke(false,result.opt("message")?.toString(),result)
                            }else{
                                myCallback.invoke(true,result.opt("message")?.toString(),result)
                            }
                        }else{
                            myCallback.invoke(null,null,null)
                        }
                    }
                }
            }
            else{
                myCallback.invoke(null,null,null)
            }
        }catch (e:Exception){
            myCallback.invoke(null,null,null)
            e.printStackTrace()
        }
    }

}
