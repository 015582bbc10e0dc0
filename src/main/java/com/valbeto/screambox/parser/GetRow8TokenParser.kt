/*
 * Requests a row8 token by posting the current user's email to a configured validation URL after
 * filling in its profile, sub-profile and external-partner macros, and reports the outcome through
 * a callback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceProfileID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GetRow8TokenParser {
    fun getUniqueRow8token(myCallback:(HashMap<String, Any>?) -> Unit){
        // A config value that is null, empty or the literal text "null" skips the request and
        // calls myCallback(null) at once.
        val vultArray: String? = AppController.getInstance()?.getDmsConfigData("row8ValidateUrl")
        try {
            if (vultArray != "" && vultArray != null && vultArray != "null") {
                var url = vultArray.replaceProfileID()
                url = url.replaceSubProfileMacro()
                url = url.replaceExternalPartner()
                val map = java.util.HashMap<String, Any>()
                map["user_name"] = getUserEmail()
                map["user_pass"] = ""
                // The POST is launched on an IO coroutine, so myCallback is not guaranteed to run
                // on the caller's thread.
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(
                        url,
                        map,
                        myCallback = { parsedObject: Any? -> handleTokenResult(myCallback,  map, parsedObject) }
                    )
                }
            } else {
                myCallback(null)
            }

        } catch (e: Exception) {
            myCallback(null)
            e.printStackTrace()
        }
    }

    private fun handleTokenResult(
        myCallback: (HashMap<String, Any>?) -> Unit,
        map: java.util.HashMap<String, Any>,
        parsedObject: Any?
    ) {

        try {
            // On any non-null response the caller receives the same map that was posted, holding
            // user_name and user_pass, not the response content.
            if(parsedObject != null){
                myCallback(map)
            }

            else{
                myCallback(null)
            }

        } catch (e: Exception) {
            myCallback(null)
        }
    }


}
