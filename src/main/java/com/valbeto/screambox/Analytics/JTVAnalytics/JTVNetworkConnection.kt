/*
 * Sends one log entry to a caller-given URL. The entry is wrapped in a list and queued through the
 * shared Retrofit client.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import retrofit2.Call
import retrofit2.Response

/**
 * is the class providing methods to connect with the Jtv Server
 */
class JTVNetworkConnection {

    fun JTVPostRequest(url: String?, logData: HashMap<String, Any>, myCallback: (Boolean) -> Unit) {
        // A null URL sends nothing.
        if(url!=null) {
            // Adds the URL to the caller's own map, so the map changes after the call.
            logData["url"] = url

            // The endpoint takes an array, so the single entry goes into a one-item list.
            val myLog = ArrayList<HashMap<String, Any>>()
            myLog.add(logData)
            // The call is asynchronous, so this method returns before the request finishes.
            JTVRetrofitClient.jtvApiInterface.sendLogDataToServer(url, myLog).enqueue(object : retrofit2.Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                }

            })
        }
    }
}
