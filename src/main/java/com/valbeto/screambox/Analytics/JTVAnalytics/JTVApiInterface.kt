/*
 * Declares the Retrofit POST calls that send log entries. Each call takes the full URL at run time
 * through @Url. The V2 call sends and returns raw bodies, with no conversion.
 */
package com.valbeto.screambox.Analytics.JTVAnalytics

import okhttp3.ResponseBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * It  provides end points to make api call
 */
interface JTVApiInterface {

    @POST
    fun sendLogDataToServer(@Url url: String, @Body logData: ArrayList<HashMap<String, Any>>): Call<Any>

    @POST
    fun sendLogDataToServerV2(@Url url: String, @Body logData: RequestBody):
            Call<ResponseBody>
}
