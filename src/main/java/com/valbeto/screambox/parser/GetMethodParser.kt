/*
 * Wraps Retrofit GET calls made through RetrofitClient's API interface and hands each result to a
 * caller-supplied callback as an org.json value, re-parsing the Gson body from its JSON text.
 * Every request is enqueued asynchronously, and results reach the caller only through the
 * callback. Failures and unusable responses are reported as a null argument, not as an exception.
 * The exceptions are a method that forwards an error body as JSON and the search method, which can
 * fall back to a cached result. The search method keeps its in-flight request in the shared call
 * field, so a newer search cancels the older one.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.network.RetrofitClient
import com.valbeto.screambox.utils.AppUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import java.net.SocketTimeoutException
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GetMethodParser {
    /**
     * Holds the most recent search request so the next httpGetMethodObjectSearch can cancel it;
     * because this is a singleton, one field is shared by every caller of that method.
     */
    var call: Call<JsonObject>? = null

    /**
     * Fetches url as a JSON array and calls myCallback exactly once with an org.json JSONArray
     * when a 200 response has a body, or with null in every other case, unless the callback itself
     * throws.
     */
    fun httpGetMethodArray(url: String, myCallback:(JSONArray?) -> Unit){
        RetrofitClient.getApiInterface().getJsonArrayResponse(url).enqueue(object : Callback<JsonArray> {
            override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                myCallback(null)
            }

            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                try {
                    if (response.isSuccessful) {
                        // isSuccessful is true for any 2xx code, so a 2xx code other than 200,
                        // such as 204, reaches the else branch and yields null.
                        if (response.code() == 200) {
                            val jsonArray = response.body()
                            if (jsonArray != null) {
                                // The Gson array is turned into its JSON text and parsed again by
                                // org.json, so callers receive org.json types; a parse failure
                                // lands in the catch below.
                                val resultObject = JSONArray(jsonArray.toString())
                                myCallback(resultObject)
                            } else {
                                myCallback(null)
                            }
                        } else {
                            myCallback(null)
                        }
                    } else {
                        myCallback(null)
                    }
                } catch (e: Exception) {
                    // Any exception in this block is handled here, including one thrown from
                    // myCallback itself, so a callback that throws after receiving data is invoked
                    // a second time with null.
                    myCallback(null)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Follows the same flow as httpGetMethodObject for 2xx responses, but any response outside 2xx
     * yields null without its error body being read.
     */
    fun httpGetMethodExternalUserObject(requestedURL: String?, myCallback:(JSONObject?) -> Unit){
        RetrofitClient.getApiInterface().getJsonObjectResponse(requestedURL).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val body = response.body()
                            if (body != null) {
                                // Catching parse failures here turns a malformed body into null
                                // without printing a stack trace.
                                try {
                                    val jsonObject =
                                        JSONObject(body.toString())
                                    myCallback(jsonObject)
                                } catch (e: Exception) {
                                    myCallback(null)
                                }
                            } else {
                                myCallback(null)
                            }
                        }
                        else if (response.code() == 500) {
                            try {
                                val inputStream = response.errorBody()!!.string()
                                val jsonObject = JSONObject(inputStream)
                                myCallback(jsonObject)
                            } catch (e: IOException) {
                                myCallback(null)
                                e.printStackTrace()
                            }
                        } else {
                            myCallback(null)
                        }
                    } else {
                        myCallback(null)
                    }

                } catch (e: Exception) {
                    myCallback(null)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fetches requestedURL as a JSON object; an unsuccessful response with a non-empty error body
     * is parsed and delivered as a JSONObject, so a non-null argument alone does not mean the
     * request succeeded.
     */
    fun httpGetMethodObject(requestedURL: String?, myCallback:(JSONObject?) -> Unit){
        RetrofitClient.getApiInterface().getJsonObjectResponse(requestedURL).enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myCallback(null)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200) {
                            val body = response.body()
                            if (body != null) {
                                try {
                                    val jsonObject =
                                        JSONObject(body.toString())
                                    myCallback(jsonObject)
                                } catch (e: Exception) {
                                    myCallback(null)
                                }
                            } else {
                                myCallback(null)
                            }
                        }
                        else if (response.code() == 500) {
                            try {
                                val inputStream = response.errorBody()!!.string()
                                val jsonObject = JSONObject(inputStream)
                                myCallback(jsonObject)
                            } catch (e: IOException) {
                                myCallback(null)
                                e.printStackTrace()
                            }
                        } else {
                            myCallback(null)
                        }
                    } else {
                        try {
                            val mString = response.errorBody()?.string()
                            // A missing or empty error body gives null; for example, a 404 whose
                            // body is {"error":"x"} reaches the caller as that object, while a
                            // body that is not valid JSON throws in JSONObject and becomes null in
                            // the catch below.
                            if (mString.isNullOrEmpty()) {
                                myCallback(null)
                            } else {
                                val jsonObject = JSONObject(mString)
                                myCallback(jsonObject)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            myCallback(null)
                        }
                    }

                } catch (e: Exception) {
                    myCallback(null)
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Runs a search and calls myCallback with (parsed object, true) for a fresh 200 result, with
     * (AppUtils.searchResult, false) as a cached fallback, or with (null, null) when neither is
     * available.
     */
    fun httpGetMethodObjectSearch(requestedURL: String?, myCallback:(JSONObject?, Boolean?) -> Unit){
        // isExecuted turns true once a call has been enqueued, so an earlier search is cancelled
        // before the new call replaces it in the field.
        if(call != null){
            if(call!!.isExecuted){
                call!!.cancel()
            }
        }
        call = RetrofitClient.getApiInterface().getJsonObjectResponse(requestedURL)
        call!!.enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Only a SocketTimeoutException produces a callback here: the message is recorded
                // in AppUtils and the cached result is replayed with false; other failures, or a
                // timeout with no cached result, invoke nothing.
                if (t is SocketTimeoutException) {
                    AppUtils.searchMessage = "SocketTimeoutException"
                    val searchResult = AppUtils.searchResult
                    if (searchResult != null) {
                        myCallback(searchResult,false)
                    }
                }
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.isSuccessful) {
                        // Clearing the message on every 2xx response stops an earlier timeout
                        // message from lingering into a later result.
                        AppUtils.searchMessage = ""
                        if (response.code() == 200) {
                            val body = response.body()
                            if (body != null) {
                                val jsonObject = JSONObject(body.toString())
                                myCallback(jsonObject,true)
                            } else {
                                myCallback(null,null)
                            }
                        }
                        else{
                            response.errorBody()?.string()
                            // A 2xx code other than 200 also falls back to the cached result,
                            // flagged false.
                            val searchResult = AppUtils.searchResult
                            if (searchResult != null) {
                                myCallback(searchResult,false)
                            } else {
                                myCallback(null,null)
                            }
                        }
                    } else {
                        myCallback(null,null)
                    }
                } catch (e: Exception) {
                    // This runs on parse errors and also when myCallback throws, in which case the
                    // caller is invoked again with (null, null).
                    myCallback(null,null)
                    e.printStackTrace()
                }
            }
        })
    }
}
