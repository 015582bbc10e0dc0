/*
 * Sends requests through RetrofitClient's API interface and turns Gson response bodies into
 * org.json JSONObjects for callbacks. Both methods enqueue the call, so they return immediately
 * and the callback runs later from Retrofit's callback. Response handling is the same in both: any
 * 2xx status with a body yields a JSONObject, while transport failures, non-2xx codes, empty
 * bodies and unparsable text yield null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.network.RetrofitClient
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PutMethodParser {
    /**
     * Passes url unchanged to refreshYounifyToken; unlike ratingUpdate, no rewriting is applied
     * here.
     */
    fun httpPutApplication(url: String, myCallback: (JSONObject?) -> Unit) {
        val call = RetrofitClient.getApiInterface().refreshYounifyToken(url)
        call.enqueue(object : Callback<JsonObject?> {
            // Network errors, timeouts and cancellation land here; the Throwable is dropped and
            // the caller only sees null.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>,
            ) {
                try {
                    // isSuccessful covers codes 200 to 299, so a 404 or 500 gives null here and
                    // its error body is never read.
                    if (response.isSuccessful) {
                        // The 200/201 branch and the else branch do the same work, so a 202 with a
                        // body also yields a JSONObject, while a 204 has no body and yields null.
                        if (response.code() == 200 || response.code() == 201) {
                            val serverResponse = response.body()
                            if (serverResponse != null) {
                                // Gson's JsonObject.toString emits JSON text, which is parsed
                                // again into org.json form; a JSONException from that parse is
                                // caught below and becomes null.
                                val jsonObjectString = serverResponse.toString()
                                val jsonObject = JSONObject(jsonObjectString)
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            val serverResponse = response.body()
                            if (serverResponse != null) {
                                val jsonObjectString = serverResponse.toString()
                                val jsonObject = JSONObject(jsonObjectString)
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    // If myCallback itself throws after a successful parse, this catch calls it a
                    // second time, now with null.
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Applies replaceSubProfileMacro to url, then enqueues the API's ratingUpdate call; the
     * response is handled exactly as in httpPutApplication.
     */
    fun ratingUpdate(
        url: String,
        myCallback: (JSONObject?) -> Unit,
    ) {
        var callRatingUpdate = url
            .replaceSubProfileMacro()
        val call = RetrofitClient.getApiInterface().ratingUpdate(callRatingUpdate)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>,
            ) {
                try {
                    // Same status rules as above: for example, 201 with a body gives a JSONObject
                    // and 500 gives null.
                    if (response.isSuccessful) {
                        if (response.code() == 200 || response.code() == 201) {
                            val serverResponse = response.body()
                            if (serverResponse != null) {
                                val jsonObjectString = serverResponse.toString()
                                val jsonObject = JSONObject(jsonObjectString)
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } else {
                            val serverResponse = response.body()
                            if (serverResponse != null) {
                                val jsonObjectString = serverResponse.toString()
                                val jsonObject = JSONObject(jsonObjectString)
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
}
