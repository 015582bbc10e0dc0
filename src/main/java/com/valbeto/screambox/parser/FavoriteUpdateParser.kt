/*
 * Adds or removes an asset in the user's watchlist by filling the "favoritesUpdateURL" config
 * template and fetching it with GetMethodParser.httpGetMethodObject inside a Dispatchers.IO
 * coroutine. The JSON reply is mapped to WatchlistContinueModel, and its code decides what the
 * callback receives. The callback gets the requested status on success. It gets null when the
 * config or email is missing, when the response is null or lacks "code", when the code is not 0,
 * or when setup throws.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.WatchlistContinueModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceAssetCustType
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceFavAssetIDs
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import com.valbeto.screambox.utils.replaceTrueFalseValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavoriteUpdateParser {
    fun addToWatchList(
        status: Boolean,
        item: String,
        custType: String,
        myCallback: (Boolean?) -> Unit,
    ) {
        val userEmail = getUserEmail()
        var favoriteURL = AppController.getInstance()?.getDmsConfigData("favoritesUpdateURL").toString()
        try {
            // The text "null" is what toString() produces when the instance or config entry is
            // null, so either value means the URL is unset.
            if (favoriteURL != "" && favoriteURL != "null" && userEmail != "" && userEmail.isNotEmpty()) {
                // Each helper substitutes into the string returned by the one before it, so the
                // request uses the result of all six replacements.
                favoriteURL = replaceSubscriberID(favoriteURL)
                favoriteURL = replaceTrueFalseValue(favoriteURL, status)
                favoriteURL = replaceFavAssetIDs(favoriteURL, item)
                favoriteURL = replaceAssetCustType(favoriteURL, custType)
                favoriteURL = replaceSubProfileMacro(favoriteURL)
                favoriteURL = replaceExternalPartner(favoriteURL)
                // The try covers only the URL building and the launch. The request itself runs
                // later, inside the coroutine.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(favoriteURL) { response ->
                        if (response != null) {
                            // A reply such as {"message":"ok"} with no "code" key is treated the
                            // same as a missing response and gives null.
                            if (response.has("code")) {
                                val modelResponse = convertJSONObjectToModel(response, WatchlistContinueModel::class.java)
                                // Code 0 passes the status to the callback. Any other code
                                // passes null.
                                if (modelResponse.code == 0) // success
                                    myCallback.invoke(status)
                                else
                                    myCallback.invoke(null)
                            } else
                                myCallback.invoke(null)
                        } else
                            myCallback.invoke(null)
                    }
                }
            } else
                myCallback.invoke(null)
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
