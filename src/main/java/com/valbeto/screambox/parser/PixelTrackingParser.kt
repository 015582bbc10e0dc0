/*
 * Sends pixel tracking requests through Retrofit without waiting for a result. All three public
 * methods forward to one private method, which enqueues the call and ignores both response and
 * failure.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.network.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PixelTrackingParser {
    private fun callApi(url: String?) {
        // A null URL sends nothing and reports nothing.
        if (url != null) {
            val call = RetrofitClient.getApiInterface().sendPixelTrackingData(url)
            call.enqueue(object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                }
            })
        }
    }

    fun getPageLoadFun(url: String?) {
        callApi(url)
    }

    fun getPlayTrailerFun(url: String?) {
        callApi(url)
    }

    fun getVideoTrackingFun(url: String?) {
        callApi(url)
    }
}
