/*
 * Sends one analytics record as a JSON POST body to a log URL that is read from the app's DMS
 * configuration at call time. The call runs asynchronously, and the caller learns the result only
 * through the Boolean callback.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import okhttp3.ResponseBody
import com.valbeto.screambox.Analytics.JTVAnalytics.JTVRetrofitClient
import com.valbeto.screambox.utils.AppController
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnalyticsNetworkConnection {
    fun JTVPostRequest(logData: JSONObject, myCallback: (Boolean) -> Unit) {
        // The log URL is read again on every call, so a change to the config takes effect on the
        // next post.
        val url = AppController.instance?.getDmsConfigData("logURLV2")
        // If the URL is missing, the text "null" or empty, nothing is sent and myCallback is never
        // invoked.
        if (url != null && url != "null" && url != "") {

            val data = logData.toString().toRequestBody("application/json".toMediaTypeOrNull())
            val createCallModel = JTVRetrofitClient.jtvApiInterface.sendLogDataToServerV2(url, data)

            createCallModel.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    myCallback.invoke(false)
                }

                // Any HTTP response counts as success, including error status codes. Only
                // transport failures in onFailure report false.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    myCallback.invoke(true)
                }
            })
        }
    }
}
