/*
 * Builds the rating-update URL from the "ratingUpdate" config value and the asset's ID, type,
 * rating and customer type. It then hands the URL to PutMethodParser.ratingUpdate from an IO
 * coroutine and relays the JSONObject or null to the callback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceAssetCustType
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceAssetRatingValue
import com.valbeto.screambox.utils.replaceAssetType
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RatingUpdateParser {
    //RATING UPDATE BY CUSTOMER
    fun callRatingUpdate(
        itemId: String,
        assetType: String,
        assetRatingValue: Int,
        assetCustType: String,
        callback: (JSONObject?) -> Unit,
    ) {
        // There is no toString here, so the value stays nullable and the check below tests both a
        // real null and the text "null".
        var ratingUpdate = AppController.getInstance()?.getDmsConfigData("ratingUpdate")
        try {
            // When the config value is empty or missing there is no else branch, so the method
            // returns without invoking callback.
            if (ratingUpdate != "" && ratingUpdate != null && ratingUpdate != "null") {
                ratingUpdate = ratingUpdate.replaceAssetID(itemId)
                ratingUpdate = ratingUpdate.replaceAssetType(assetType)
                // The Int rating is passed as its decimal text; for example, 4 becomes "4".
                ratingUpdate = ratingUpdate.replaceAssetRatingValue("$assetRatingValue")
                ratingUpdate = ratingUpdate.replaceAssetCustType(assetCustType)
                ratingUpdate = ratingUpdate.replaceSubscriberID()
                // replaceSubProfileMacro runs here and again inside PutMethodParser.ratingUpdate
                // on the same string.
                ratingUpdate = ratingUpdate.replaceSubProfileMacro()
                ratingUpdate = ratingUpdate.replaceExternalPartner()
                // The coroutine only enqueues the Retrofit call, so the callback arrives later
                // from Retrofit's response handling.
                CoroutineScope(Dispatchers.IO).launch {
                    PutMethodParser.ratingUpdate(ratingUpdate) { jsonObject ->
                        try {
                            if (jsonObject != null) {
                                callback.invoke(jsonObject)
                            } else {
                                callback.invoke(null)
                            }
                        } catch (e: Exception) {
                            // A throw from callback(jsonObject) lands here, and the callback is
                            // called again with null.
                            callback.invoke(null)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            callback.invoke(null)
            e.printStackTrace()
        }
    }
}
