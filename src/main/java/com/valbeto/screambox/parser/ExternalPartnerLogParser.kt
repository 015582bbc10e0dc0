/*
 * Sends a partner play log by POSTing the given ExternalUserDetailsParams to the
 * "partnerPlayLogURL" config value after replaceExternalPartner runs on it. The call is enqueued,
 * and neither its success nor its failure is passed back to the caller.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.ExternalUserDetailsParams
import com.valbeto.screambox.network.RetrofitClient
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceExternalPartner
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExternalPartnerLogParser {

    fun partnerPlayLog(externalUserData: ExternalUserDetailsParams) {
        // If the AppController instance or the config entry is null, toString() yields the text
        // "null", and that text is what gets passed on here.
        val partnerLog = replaceExternalPartner(AppController.getInstance()?.getDmsConfigData("partnerPlayLogURL").toString())
        RetrofitClient.getApiInterface().postExternalUserDataModel(partnerLog , externalUserData).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                response.isSuccessful
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            }
        })
    }
}
