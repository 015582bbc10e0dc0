/*
 * Sends HTTP POST requests asynchronously through the interface returned by
 * RetrofitClient.getApiInterface() and reports each outcome through a caller-supplied lambda
 * instead of a return value. Every method enqueues one call and returns at once. The lambda later
 * receives the response body, converted from Gson's JsonObject to an org.json JSONObject, or null
 * on transport failure, a non-2xx status or an absent body; getUniqueRow8token keeps the Gson
 * object. Five methods first reject an empty URL or the literal text "null" (and null where the
 * type allows it) and pass the rest through replaceSubProfileMacro; a rejected URL means no
 * request and a lambda that is never invoked. The object holds no state, so its methods can be
 * called in any order.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.Row8LockModel
import com.valbeto.screambox.model.UserDetailsRow8Params
import com.valbeto.screambox.network.RetrofitClient
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stateless singleton: each member starts a request whose result arrives only through its callback
 * parameter, never as a return value.
 */
object PostMethodParser {

    /**
     * Posts params through createLockTimer to the rewritten URL. The callback gets the body
     * re-parsed into a JSONObject, or null when the call fails, the status is outside 2xx or the
     * body is empty. A rejected URL returns without calling the callback, so a caller that waits
     * for a reply waits forever in that case.
     */
    fun createRow8Lock(finalUrl: String?, params: Row8LockModel?, myCallback: (JSONObject?) -> Unit) {
        // Besides a real null, the literal text "null" is rejected, which is what a null value
        // turns into after string templating or toString(); an empty string is rejected as well.
        if (null != finalUrl && "null" != finalUrl && finalUrl.isNotEmpty()) {
            var url = finalUrl
            // The request goes to the value returned by replaceSubProfileMacro, not to finalUrl as
            // passed in.
            url = replaceSubProfileMacro(url)
            // enqueue runs the call in the background, so this method returns before either
            // callback below fires.
            RetrofitClient.getApiInterface().createLockTimer(url, params).enqueue(object : Callback<JsonObject> {
                // Reached on transport errors such as a lost connection or a timeout; the
                // Throwable is dropped, so the caller cannot tell this case from an empty body.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // isSuccessful means a status in 200..299; any other status gives null without
                    // reading the error body the server may have sent.
                    if (response.isSuccessful) {
                        // The 200 branch and the other-2xx branch do the same thing, so a 201 or
                        // 202 with a body reaches the caller exactly like a 200, and a 204 with no
                        // body gives null.
                        if (response.code() == 200) {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                // The Gson tree is turned back into text and parsed by org.json,
                                // so the caller gets a JSONObject rather than the Gson type
                                // Retrofit produced.
                                val jsonObject = JSONObject(followingResponse.toString())
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                val jsonObject = JSONObject(followingResponse.toString())
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                }
            })
        }
    }

    /**
     * Unlike the other methods, this one passes the Gson object through unchanged. A transport
     * failure, a non-2xx status or an empty body gives null.
     */
    fun getUniqueRow8token(finalUrl: String?, params: UserDetailsRow8Params?, myCallback: (JsonObject?) -> Unit) {
        // Same guard as createRow8Lock: a rejected URL sends nothing and never calls myCallback.
        if (null != finalUrl && "null" != finalUrl && finalUrl.isNotEmpty()) {
            var url = finalUrl
            url = replaceSubProfileMacro(url)
            RetrofitClient.getApiInterface().getRow8TokenForUser(url, params).enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        // As in createRow8Lock, both 2xx branches behave the same; only the
                        // missing org.json conversion differs.
                        if (response.code() == 200) {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                myCallback.invoke(followingResponse)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                myCallback.invoke(followingResponse)
                            } else {
                                myCallback.invoke(null)
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                }
            })
        }
    }

    /**
     * Encodes dataList by hand and posts it through sendLData. There is no URL guard and no
     * replaceSubProfileMacro call here, so url is sent exactly as given, even if empty.
     */
    fun httpLdataPostApplication(url: String, dataList: ArrayList<HashMap<String, Any?>>, myCallback: (JSONObject?) -> Unit) {

        // JSONArray wraps each map as a JSON object, so a list holding one map with key a and
        // value 1 becomes the text [{"a":1}], and an empty list becomes [].
        val mapJson: String = JSONArray(dataList).toString()

        // The body is built from the finished string with an explicit JSON media type and UTF-8
        // charset, so Retrofit sends these bytes as they are instead of running a converter over
        // dataList.
        val body1 = mapJson.toRequestBody("application/json; charset=utf-8".toMediaType())

        RetrofitClient.getApiInterface().sendLData(url, body1).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // Because myCallback runs inside this try, an exception thrown by the caller's own
                // code is caught here too, and the callback is then invoked a second time, with
                // null.
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                val jsonObject = JSONObject(followingResponse.toString())
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                val jsonObject = JSONObject(followingResponse.toString())
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }

                } catch (e: Exception) {
                    // Any exception while converting the body ends in a null result; the stack
                    // trace is only printed, not rethrown.
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Uploads one multipart part through uploadImage. url is non-null by type, so the guard
     * rejects only an empty string or the text "null"; in that case nothing is sent and myCallback
     * is never called.
     */
    fun httpMultipartBodyObject(url: String, file: MultipartBody.Part, myCallback: (JSONObject?) -> Unit) {
        if ("null" != url && url.isNotEmpty()) {

                var finalUrl = url
                finalUrl = replaceSubProfileMacro(finalUrl)

                // The part goes out as the caller built it, headers and content included; only the
                // URL is rewritten here.
                RetrofitClient.getApiInterface().uploadImage(finalUrl, file).enqueue(object : Callback<JsonObject> {
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        myCallback.invoke(null)
                    }

                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        try {
                            if (response.isSuccessful) {
                                if (response.code() == 200) {
                                    val followingResponse = response.body()
                                    if (followingResponse != null) {
                                        val jsonObject = JSONObject(followingResponse.toString())
                                        myCallback.invoke(jsonObject) }
                                    else {
                                        myCallback.invoke(null)
                                    }
                                }

                                else {
                                    val followingResponse = response.body()
                                    if (followingResponse != null) {
                                        val jsonObject = JSONObject(followingResponse.toString())
                                        myCallback.invoke(jsonObject)
                                    }
                                    else {
                                        myCallback.invoke(null)
                                    }
                                }
                            }
                            else {
                                myCallback.invoke(null)
                            }

                        }

                        catch (e: Exception) {
                            myCallback.invoke(null)
                            e.printStackTrace()
                        }
                    }
                })
            }

    }

    /**
     * Hands dataList to sendUnifyData as a typed argument instead of encoding it by hand like
     * httpLdataPostApplication, so how it is written into the body follows that endpoint's
     * declaration. url is used as given, with no guard or macro replacement.
     */
    fun httpPostApplication(url: String, dataList: ArrayList<HashMap<String, Any?>>, myCallback: (JSONObject?) -> Unit) {

        // Response handling matches httpLdataPostApplication: a 2xx body becomes a JSONObject, and
        // a failure, a non-2xx status, an empty body or a conversion error gives null.
        RetrofitClient.getApiInterface().sendUnifyData(url,dataList).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback.invoke(null)
            }
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                val jsonObject = JSONObject(followingResponse.toString())
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            val followingResponse = response.body()
                            if (followingResponse != null) {
                                val jsonObject = JSONObject(followingResponse.toString())
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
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
        })
    }

    /**
     * Posts a Gson copy of jsonObject through postApplicationJsonObject and returns the response
     * as a JSONObject, guarded and rewritten like createRow8Lock.
     */
    fun httpPostApplicationJsonObject(finalUrl: String?, jsonObject: JSONObject, myCallback: (JSONObject?) -> Unit) {

        // org.json and Gson trees are separate types, so the object is serialized and re-parsed as
        // Gson. The cast holds because JSONObject.toString() always yields a JSON object. This
        // runs before the URL check, so the conversion happens even when no request follows.
        val gsonObject: JsonObject = JsonParser().parse(jsonObject.toString()) as JsonObject

        if (null != finalUrl && "null" != finalUrl && finalUrl.isNotEmpty()) {
            var url: String = finalUrl
            url = replaceSubProfileMacro(url)

            RetrofitClient.getApiInterface().postApplicationJsonObject(url, gsonObject)
                .enqueue(object : Callback<JsonObject> {
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        myCallback.invoke(null)
                    }

                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        try {
                            if (response.isSuccessful) {
                                if (response.code() == 200) {
                                    val responseBody = response.body()
                                    if (responseBody != null) {
                                        // This inner try turns a conversion failure into null
                                        // right here; the outer catch still covers anything else
                                        // thrown inside onResponse, including an exception from
                                        // myCallback.
                                        try {
                                            val jsonObject = JSONObject(responseBody.toString())
                                            myCallback.invoke(jsonObject)
                                        } catch (ex : Exception) {
                                            myCallback.invoke(null)
                                        }
                                    } else {
                                        myCallback.invoke(null)
                                    }
                                } else {
                                    val responseBody = response.body()
                                    if (responseBody != null) {
                                        try {
                                            val jsonObject = JSONObject(responseBody.toString())
                                            myCallback.invoke(jsonObject)
                                        } catch (ex : Exception) {
                                            myCallback.invoke(null)
                                        }
                                    } else {
                                        myCallback.invoke(null)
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
                })
        }
    }

    /**
     * Sends auth_token and refresh_token through storeLetterBoxd to url. url goes out unchanged,
     * with no guard or replaceSubProfileMacro call, unlike the methods that take a nullable URL.
     */
    fun httpPostApplicationWithHeader(
        url: String,
        auth_token: String,
        refresh_token: String,
        letterBoxdId: String,
        myCallback: (JSONObject?) -> Unit
    ) {


        RetrofitClient.getApiInterface()
            .storeLetterBoxd(url, auth_token, refresh_token).enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        // Same outcome rules as the other methods: only a 2xx response with a body
                        // gives a JSONObject; every other path, including a caught exception,
                        // gives null.
                        if (response.isSuccessful) {
                            if (response.code() == 200) {
                                val followingResponse = response.body()
                                if (followingResponse != null) {
                                    val jsonObject = JSONObject(followingResponse.toString())
                                    myCallback.invoke(jsonObject)
                                } else {
                                    myCallback.invoke(null)
                                }
                            } else {
                                val followingResponse = response.body()
                                if (followingResponse != null) {
                                    val jsonObject = JSONObject(followingResponse.toString())
                                    myCallback.invoke(jsonObject)
                                } else {
                                    myCallback.invoke(null)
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
            })
    }

    /**
     * Calls unLinkLetterBoxd with nothing but url, which is used as given, without guard or macro
     * replacement; the result is reported with the same rules as the other methods.
     */
    fun httpPostApplicationWithoutHeader(url: String, myCallback: (JSONObject?) -> Unit) {
        RetrofitClient.getApiInterface()
            .unLinkLetterBoxd(url).enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    myCallback.invoke(null)
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        // A non-2xx reply gives null here as well, so the caller cannot tell a
                        // server-side error from a transport failure.
                        if (response.isSuccessful) {
                            if (response.code() == 200) {
                                val followingResponse = response.body()
                                if (followingResponse != null) {
                                    val jsonObject = JSONObject(followingResponse.toString())
                                    myCallback.invoke(jsonObject)
                                } else {
                                    myCallback.invoke(null)
                                }
                            } else {
                                val followingResponse = response.body()
                                if (followingResponse != null) {
                                    val jsonObject = JSONObject(followingResponse.toString())
                                    myCallback.invoke(jsonObject)
                                } else {
                                    myCallback.invoke(null)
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
            })
    }

    /**
     * Posts map through postJsonObjectResponse after the same null, "null" and empty check and
     * macro replacement as createRow8Lock; a rejected URL means no request and no callback.
     */
    fun httpPostObject(finalUrl: String?, map: Map<String, Any?>, myCallback: (JSONObject?) -> Unit) {

       if (null != finalUrl && "null" != finalUrl && finalUrl.isNotEmpty()) {
            var url: String = finalUrl
            url = replaceSubProfileMacro(url)

            // The map is passed as a typed argument, so how its entries, including null values,
            // appear in the body depends on how postJsonObjectResponse declares that parameter.
            RetrofitClient.getApiInterface().postJsonObjectResponse(url, map).enqueue(object : Callback<JsonObject> {
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        myCallback.invoke(null)
                    }

                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        try {
                            if (response.isSuccessful) {
                                // Either 2xx branch with a body yields a JSONObject; a 2xx with no
                                // body yields null.
                                if (response.code() == 200) {
                                    val responseBody = response.body()
                                    if (responseBody != null) {
                                        val jsonObject = JSONObject(responseBody.toString())
                                        myCallback.invoke(jsonObject)
                                    } else {
                                        myCallback.invoke(null)
                                    }
                                } else {
                                    val responseBody = response.body()
                                    if (responseBody != null) {
                                        val jsonObject = JSONObject(responseBody.toString())
                                        myCallback.invoke(jsonObject)
                                    } else {
                                        myCallback.invoke(null)
                                    }
                                }
                            } else {
                                myCallback.invoke(null)
                            }
                        } catch (e: Exception) {
                            // A conversion error ends here with null, and, as elsewhere, an
                            // exception thrown from myCallback also lands here and causes a second
                            // call with null.
                            myCallback.invoke(null)
                            e.printStackTrace()
                        }
                    }
                })
        }
    }
}
