/*
 * Runs a search. It takes searchURL from config, fills in the device code, the search term and the
 * sub-profile and external-partner values, and performs a GET from a background coroutine. The
 * callback gets the response together with a flag from the search GET helper.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceDeviceCode
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSearchString
import com.valbeto.screambox.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class SearchParser {
    /**
     * search details from the search term
     */
    fun searchParse(searchStr:String,myCallback:(JSONObject?, Boolean) -> Unit){

        // A missing config value becomes the text "null" here, so the check below also covers that
        // case.
        val BASE_URL:String = AppController.getInstance()?.getDmsConfigData("searchURL").toString()

        try{
            if(BASE_URL!=""&&BASE_URL!="null"){
                var mURL = BASE_URL
                mURL= replaceDeviceCode(mURL)
                mURL= replaceSearchString(mURL, searchStr)
                mURL= replaceSubProfileMacro(mURL)
                mURL= replaceExternalPartner(mURL)

               CoroutineScope(Dispatchers.IO).launch {
                   GetMethodParser.httpGetMethodObjectSearch(mURL){ result, flag ->
                       if(result!=null && flag!=null){
                           myCallback.invoke(result, flag)
                       }else{
                           myCallback.invoke(null,false)
                       }
                   }
               }

            }
            else{
                myCallback.invoke(null,false)
            }
        }catch (e:Exception){
            myCallback.invoke(null,false)
            e.printStackTrace()
        }
    }

}
