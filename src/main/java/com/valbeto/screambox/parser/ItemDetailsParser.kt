/*
 * Loads one asset's details by taking the item-details URL from config, filling in the asset id
 * and other macros, and fetching it on an IO coroutine. The JSON reply is mapped into an
 * AssetDetailsModel for the callback. The callback gets null when the URL is unusable, the fetch
 * returns nothing or setup throws.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.convertJSONObjectToModel
import com.valbeto.screambox.utils.replaceAssetCustType
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemDetailsParser {

    fun getItemDetails(itemId : String , myCallback: (AssetDetailsModel?) -> Unit) {

        val appController = AppController.getInstance()
        // toString turns a missing controller or missing value into the text "null", which is why
        // the check below compares against that string.
        var itemDetailUrl : String = appController?.getDmsConfigData("getItemDetailsJSON").toString()

        itemDetailUrl = replaceSubProfileMacro(itemDetailUrl)
        try {
            if ( !itemDetailUrl.isNullOrEmpty() && itemDetailUrl != "null"  &&  itemDetailUrl.length > 0 ) {
                itemDetailUrl = replaceAssetID(itemDetailUrl, itemId)
                itemDetailUrl = replaceSubscriberID(itemDetailUrl)
                itemDetailUrl = replaceAssetCustType(itemDetailUrl, "")
                itemDetailUrl = replaceSubProfileMacro(itemDetailUrl)
                itemDetailUrl = replaceExternalPartner(itemDetailUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    // This block runs later on an IO thread, outside the surrounding try, so a
                    // failed conversion or cast here does not reach the catch below.
                    GetMethodParser.httpGetMethodObject(itemDetailUrl) { response ->
                        if(response!=null){
                            val assetDetailsModel = convertJSONObjectToModel(response,AssetDetailsModel::class.java) as AssetDetailsModel
                            myCallback.invoke(assetDetailsModel)
                        } else {
                            myCallback.invoke(null)
                        }
                    }

                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception){
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
