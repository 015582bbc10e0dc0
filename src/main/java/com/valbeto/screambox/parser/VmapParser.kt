/*
 * Builds a Retrofit call from the shared API interface to fetch VMAP data at a given URL as a
 * plain string. The callback object reads the body on success and does nothing on failure.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.network.RetrofitClient
import retrofit2.Call
import retrofit2.Callback

class VmapParser {
    fun getVmapReponse(url: String) {

        val service = RetrofitClient.getApiInterface()
        val call: Call<String> = service.getVmapData(url)
        call.equals(object : Callback<String> {

            override fun onResponse(
                call: retrofit2.Call<String>,
                response: retrofit2.Response<String>
            ) {
                // Only a successful reply is read; the body is turned into text with toString, so
                // an empty body gives the text "null".
                if (response.isSuccessful) {
                    val vmapResponseModel = response.body().toString()
                }
            }

            override fun onFailure(call: retrofit2.Call<String>, t: Throwable) {
            }
        })
    }
}
