/*
 * Creates a sub-profile by posting its name and child flag to the configured add-sub-profile URL,
 * after filling in the sub-user id and partner placeholders. The request runs in a new IO
 * coroutine, and the callback receives the whole JSON response. It receives null instead when the
 * URL is missing or empty, when preparation throws, or when no response comes back.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class AddSubProfileParser {
    fun addUserProfile(
        user: JSONObject,
        profileName: String,
        isChild: Boolean,
        myCallback: (JSONObject?) -> Unit
    ) {
        var url = AppController.instance?.getDmsConfigData("addSubProfileURL").toString()
        try {
            if (url != "null" && url != "") {
                // The sub-user id comes from the user object's "UId" key. When that key is absent,
                // the literal token "__JTV__SUB__UID__" is passed in place of an id.
                url = if (user.has("UId")) {
                    url.replaceSubUID(user.get("UId").toString())
                } else {
                    url.replaceSubUID("__JTV__SUB__UID__")
                }
                url = url.replaceExternalPartner()

                val pairs: HashMap<String, Any?> =
                    HashMap()
                pairs["profName"] = profileName
                // isChild is stored as a Boolean value rather than as text.
                pairs["isChild"] = isChild

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(url, pairs) { jsonObject ->
                        jsonObject?.run {
                            // Both outcomes pass the whole response on
                            if (has("result") && getString("result").equals(
                                    "failure",
                                    ignoreCase = true
                                )
                            ) {
                                myCallback.invoke(this)
                            } else {
                                myCallback.invoke(this)
                            }
                        } ?: myCallback.invoke(null)
                    }
                }
            } else {
                // With no URL configured, the callback fires synchronously before any request is
                // attempted.
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
