/*
 * Builds and sends a price lookup for one product of an asset. Each __JTV__ placeholder in the
 * itemGetByPrice URL template from config is replaced by a URL-encoded value taken from the
 * product, the asset, and the type and season arguments. The shared profile, subscription and
 * partner macros are then applied. The GET runs on an IO coroutine, and its JSONObject, or null,
 * goes to myCallback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.model.Product
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.encodeURIComponent
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ItemGetByPriceParser {

    fun callItemGetByPrice(product : Product, subId : String="", assetDetailsModel: AssetDetailsModel, type : String, seasonNo : Int=0, myCallback: (JSONObject?) -> Unit) {
        // These are the defaults used when the product has no display price and when the asset's
        // sub-channel does not contain row8.
        var priceLabel = "0"
        var imageProvider = "cinedigm"
        val appController = AppController.getInstance()
        var priceUrl : String? = appController?.getDmsConfigData("itemGetByPrice").toString()
        try {
            if(priceUrl!="null" && priceUrl != "") {
                val priceBucketList = ArrayList<String>()
                priceLabel = product.displayPrice?.toString()?:priceLabel
                val quality = product.type?.toString()?:""
                // A null subChannel throws here, and the catch below turns that into a null
                // callback.
                val pricePackage = assetDetailsModel.subChannel!!
                val pricePackageType = assetDetailsModel.type.toString()

                // For example, a subChannel of "row8_horror" gives the partner name "row8", while
                // any other value, such as "classic", gives "cinedigm".
                imageProvider = if (pricePackage.contains("row8")) { "row8" } else { "cinedigm" }
                priceUrl =  priceUrl?.replace("__JTV__DEVICE__CODE__", "100")
                priceUrl =  priceUrl?.replace("__JTV__ASSET__PRICE__", encodeURIComponent(priceLabel))
                priceUrl =  priceUrl?.replace("__JTV__ASSET__ID__", encodeURIComponent(assetDetailsModel.itemId.toString()))
                priceUrl =  priceUrl?.replace("__JTV__CHANNEL__NAME__", encodeURIComponent("screambox"))
                priceUrl =  priceUrl?.replace("__JTV__PARTNER__NAME__", encodeURIComponent(imageProvider))
                priceUrl =  priceUrl?.replace("__JTV__PRODUCT__TYPE__", encodeURIComponent(type))
                priceUrl =  priceUrl?.replace("__JTV__PRODUCT__QUALITY__", encodeURIComponent(quality))
                priceUrl =  priceUrl?.replace("__JTV__ASSET__TYPE__", encodeURIComponent(pricePackageType))
                // The series id is always sent empty, and seasonNo defaults to 0, so a call
                // without a season sends "0".
                priceUrl =  priceUrl?.replace("__JTV__SERIES__ID__", encodeURIComponent(""))
                priceUrl =  priceUrl?.replace("__JTV__SEASON__NO__", encodeURIComponent("$seasonNo"))
                priceUrl = replaceSubProfileMacro(priceUrl.toString())
                // subId defaults to an empty string when the caller omits it.
                priceUrl = replaceSubID(priceUrl, subId)
                priceUrl = replaceExternalPartner(priceUrl)
            CoroutineScope(Dispatchers.IO).launch {
                GetMethodParser.httpGetMethodObject(priceUrl) { response ->
                    if(response!=null){
                        myCallback.invoke(response)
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
