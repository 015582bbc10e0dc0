/*
 * Sends three profile requests to URLs read from the app's config data: an edit-profile POST, a
 * multipart image upload and an image DELETE. Each method reads its URL, fills its placeholders
 * through the string extensions, starts the request in a new IO coroutine scope and returns at
 * once, so results arrive only through the callback. A missing or empty URL, or an exception while
 * preparing, makes the callback fire at once with nulls. A null response also yields nulls.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceUID
import com.valbeto.screambox.utils.userUid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.json.JSONObject
import java.util.HashMap

class AccountUpdateParser {
    /**
     * Posts the edited name fields and, optionally, a password change. The callback receives the
     * response's "status" string, or null when no request is made or the response is null.
     */
    fun updateUser(
        password: String,
        firstname: String,
        currpass: String,
        username: String,
        lastname: String,
        myCallback: (String?) -> Unit
    ) {
        // A null AppController instance or a null config value becomes the text "null" through
        // toString, which is why the check below compares against "null" as well as against empty.
        var url =
            AppController.instance?.getDmsConfigData("editProfileUrl").toString()
        try {
            if (url != "null" && url != "") {
                url = url.replaceUID(userUid)
                url = url.replaceSubProfileMacro()
                url = url.replaceExternalPartner()
                // The store-type placeholder is filled with a fixed literal, not with a config
                // value.
                url = url.replace("__JTV__STORE__TYPE__", "12")

                val pairs = HashMap<String, Any?>()
                pairs["lastname"] = lastname
                // An empty password means a name-only edit that sends lastname, firstname and
                // username (3 keys). A non-empty password adds password and currpass (5 keys), so
                // currpass is dropped whenever password is empty.
                if (password == "") {
                    pairs["firstname"] = firstname
                    pairs["username"] = username
                } else {
                    pairs["password"] = password
                    pairs["firstname"] = firstname
                    pairs["currpass"] = currpass
                    pairs["username"] = username
                }

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(url, pairs) { jsonObject ->
                        jsonObject?.run {
                            // Both outcomes report the "status" field
                            if (has("result") && getString("result").equals(
                                    "failure",
                                    ignoreCase = true
                                )
                            ) {
                                myCallback.invoke(getString("status").toString())
                            } else {
                                myCallback.invoke(getString("status").toString())
                            }
                        } ?: myCallback.invoke(null)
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

    /**
     * Uploads one multipart part. On success the callback gets (result, prof_img). When result is
     * "failure" in any letter case it gets (result, ""). When nothing is sent or the response is
     * null it gets (null, null).
     */
    fun imageUpdateUser(file: MultipartBody.Part, myCallback: (String?, String?) -> Unit) {
        var url = AppController.instance?.getDmsConfigData("profileImageUpdateURL").toString()
        try {
            if (url != "null" && url != "") {
                url = url.replaceUID(userUid)
                url = url.replaceSubProfileMacro()
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpMultipartBodyObject(
                        url,
                        file
                    ) { jsonObject: JSONObject? ->
                        jsonObject?.run {
                            if (has("result") && getString("result").equals(
                                    "failure",
                                    ignoreCase = true
                                )
                            ) {
                                myCallback.invoke(getString("result").toString(), "")
                            } else {
                                myCallback.invoke(
                                    getString("result").toString(),
                                    getString("prof_img").toString()
                                )
                            }

                        } ?: myCallback.invoke(null, null)
                    }
                }
            } else {
                myCallback.invoke(null, null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }

    /**
     * Issues a DELETE and hands the raw response object to the callback unchanged. Unlike the two
     * methods above, it never inspects "result", so callers must decide success themselves.
     */
    fun deleteProfileImage(myCallback: (JSONObject?) -> Unit) {
        var url = AppController.instance?.getDmsConfigData("profileImageDeleteURL").toString()
        // Here the URL check sits outside the try, so an unset URL reaches the else branch without
        // entering it.
        if (url != "null" && url != "") {
            try {
                url = url.replaceUID(userUid)
                url = url.replaceSubProfileMacro()

                CoroutineScope(Dispatchers.IO).launch {
                    DeleteMethodParser.httpDeleteMethodObject(
                        url
                    ) { jsonObject: JSONObject? ->
                        try {
                            if (jsonObject != null) {
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } catch (e: Exception) {
                            // Catches an exception thrown by the callback itself on a non-null
                            // response and then invokes it again with null.
                            myCallback.invoke(null)
                        }
                    }
                }
            } catch (e: Exception) {
                myCallback.invoke(null)
                e.printStackTrace()
            }
        } else {
            myCallback.invoke(null)
        }
    }
}
