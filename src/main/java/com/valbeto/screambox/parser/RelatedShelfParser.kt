/*
 * Fetches related items for one asset. It reads relatedShelfURL from config, fills it through the
 * asset-ID, subscriber, sub-profile and external-partner helpers, then issues a GET from a
 * background coroutine and hands the JSON object, or null, to the callback.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RelatedShelfParser {

    // call the related items api
    fun callRelatedShelf(itemId:String, callback: (JSONObject?) -> Unit){
        val BASE_URL:String? = AppController.getInstance()?.getDmsConfigData("relatedShelfURL")
        try{
            // Null, empty and the text "null" all mean no configured URL, and the callback then
            // gets null straight away on the caller's thread.
            if((BASE_URL != null) && (BASE_URL != "") &&(BASE_URL != "null")){

                var mURL:String= replaceAssetID(BASE_URL,itemId)
                mURL= replaceSubscriberID(mURL)
                mURL= replaceSubProfileMacro(mURL)
                mURL= replaceExternalPartner(mURL)

               // The result arrives after callRelatedShelf has already returned.
               CoroutineScope(Dispatchers.IO).launch {
                   GetMethodParser.httpGetMethodObject(mURL){ result ->
                        if(result != null){
                            callback.invoke(result)
                        }else{
                            callback.invoke(null)
                        }
                    }
                }

            }
            else{
                callback.invoke(null)
            }
        }catch (e:Exception){
            callback.invoke(null)
            e.printStackTrace()
        }
    }


}
