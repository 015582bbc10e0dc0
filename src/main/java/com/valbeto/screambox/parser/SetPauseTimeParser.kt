/*
 * Reports a playback pause position to the server with a GET built from pauseSetURL, filling in
 * the asset, subscriber, pause time, session, customer type, sub-profile and external partner. The
 * response object goes to myCallback, or null on missing config, an exception or no result.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceAssetCustType
import com.valbeto.screambox.utils.replaceAssetID
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replacePauseTime
import com.valbeto.screambox.utils.replaceSessionID
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class SetPauseTimeParser {
    /**
     * SET PAUSE TIME API
     */
    fun setPauseTime(assetId:String, current_position:Long, lastPosition:Long, session_id:String, cust:String, myCallback:(JSONObject?) -> Unit){

        val BASE_URL:String = AppController.getInstance()?.getDmsConfigData("pauseSetURL").toString()

        try{
            if(BASE_URL!="null"&&BASE_URL!=""){

                var mURL=BASE_URL
                mURL= replaceAssetID(mURL,assetId)
                mURL= replaceSubscriberID(mURL)
                // When current_position minus lastPosition is under 60 the pause time is sent as
                // "0", otherwise as lastPosition times 1000. With current 100 and last 30 the gap
                // is 70, giving "30000"; with current 50 and last 20 the gap is 30, giving "0". A
                // negative gap also sends "0".
                mURL= if(((current_position - lastPosition) < 60)){
                    replacePauseTime(mURL, "0")
                }else{
                    replacePauseTime(mURL, (lastPosition * 1000).toString())
                }
                mURL= replaceSessionID(mURL, session_id)
                mURL= replaceAssetCustType(mURL,cust)
                mURL= replaceSubProfileMacro(mURL)
                mURL= replaceExternalPartner(mURL)

                // The request runs after setPauseTime returns, and the callback is the only way to
                // see its result.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(mURL){ result ->
                        if (result != null){
                            myCallback.invoke(result)
                        }else{
                            myCallback.invoke(null)
                        }
                    }
                }

            }
            else{
                myCallback.invoke(null)
            }
        }catch (e:Exception){
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }

}
