/*
 * Loads a home shelf list by filling profile and partner macros into the given URL, fetching a
 * JSON array on an IO coroutine and mapping each element through Gson into a HomeShelfResponse.
 * The list is returned together with the caller's name.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceProfileData
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class HomeMovieShowsNavShelfParser {
    fun callNavShelfParser(url: String, name: String, callback:(ArrayList<HomeShelfResponse>?, String?) -> Unit){
        try {
            // An empty URL or the literal text "null" gives callback(null, null) without any
            // request.
            if (url != "" && url != "null") {
                var row8Replace = url.replaceProfileData()
                row8Replace = row8Replace.replaceExternalPartner()
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(row8Replace, myCallback = { parsedObject: Any? ->
                        parseShelfResult(
                            name,callback,
                            parsedObject
                        )
                    })
                }

            } else {
                callback(null,null)
            }
        } catch (e: Exception) {
            callback(null,null)
            e.printStackTrace()
        }

    }

    /**
     * For example, an array of three objects yields a list of three and callback(list, idObject);
     * an empty array yields an empty list with idObject, not null.
     */
    private fun parseShelfResult(idObject: String,myCallback: (ArrayList<HomeShelfResponse>?, String?) -> Unit, parsedObject: Any?) {
        val gson = GsonBuilder().create()
        var hsr: HomeShelfResponse

        val totalShelfArray: ArrayList<HomeShelfResponse> = ArrayList()
        if (parsedObject != null) {
            val jsonArray = parsedObject as JSONArray
            for (i in 0 until jsonArray.length()) {
                // Gson errors are not caught here; because this runs inside httpGetMethodArray's
                // onResponse, such an error makes that method pass null back, which ends here as
                // callback(null, null).
                hsr = gson.fromJson(jsonArray.get(i).toString(), HomeShelfResponse::class.java)
                totalShelfArray.add(hsr)
            }

            myCallback(totalShelfArray,idObject)

        } else {
            myCallback(null,null)
        }


    }

}
