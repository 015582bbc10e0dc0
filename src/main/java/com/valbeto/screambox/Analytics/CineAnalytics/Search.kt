/*
 * Keeps the last search query and result count as singleton state set by config. Payload and
 * getPayload wrap them in a new JSON object, which holds an empty query and 0 until config runs.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

object Search {
    private var searchStr : String = ""
    private var resultSize : Int = 0

    fun config(
            search_query : String,
            search_result_size : Int
    ){
        searchStr = search_query
        resultSize = search_result_size
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload() : JSONObject{

        val eventProps: JSONObject = JSONObject().apply {
            put("search_query",searchStr)
            put("search_result_size",resultSize)
        }

        return eventProps
    }
}
