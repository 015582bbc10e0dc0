/*
 * Fetches the rented items as a JSON array through a background GET. It uses itemRentListURL from
 * config with the subscriber, sub-profile and external-partner replacements, and callers get
 * either a non-empty array or null.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.getUserEmail
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro
import com.valbeto.screambox.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class RentListParser {
    /**
     * call the api to get rented items
     */
    fun getRentList(myCallback:(JSONArray?) -> Unit){

        // Calling toString on a missing value yields "null", which the check below treats like an
        // empty URL.
        val BASE_URL:String= AppController.getInstance()?.getDmsConfigData("itemRentListURL").toString()
        val userEmail:String=getUserEmail()

        try{
            // The user email only gates the request and is not put into the URL, so an empty email
            // gives null without any request.
            if(BASE_URL!=""&&BASE_URL!="null"&&userEmail!=""&&userEmail.isNotEmpty()){

                var mURL= replaceSubscriberID(BASE_URL)
                mURL= replaceSubProfileMacro(mURL)
                mURL= replaceExternalPartner(mURL)

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(mURL){ result ->
                        if (result != null){

                            // An empty array is reported as null, so callers cannot tell having no
                            // rentals apart from a failed request.
                            if(result.length() > 0){
                                myCallback.invoke(result)
                            }
                            else{
                                myCallback.invoke(null)
                            }
                        }
                        else{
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
