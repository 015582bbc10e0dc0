/*
 * Reads the channel UI config URL from AppController, fills its macros, and fetches it in the
 * background on Dispatchers.IO. When the returned "config" object has a "setting" object, the
 * policy, terms, about and cookie values are copied into a local DeviceConfigModel and four of
 * them are then written into AppController. Nothing is returned to the caller, so the
 * AppController fields are the only lasting result, and they are set at some time after
 * getChannelConfig has returned.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.DeviceConfigModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.replaceChannelName
import com.valbeto.screambox.utils.replaceExternalPartner
import com.valbeto.screambox.utils.replaceSubProfileMacro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChannelConfigParser {

    fun getChannelConfig() {
        // If AppController.instance or the looked-up value is null, Kotlin's toString on a
        // nullable value yields the text "null". The check below therefore treats both an absent
        // entry and an empty one as "no URL".
        val channelConfigURL = AppController.instance?.getDmsConfigData("channelUIConfigURL").toString()
        try {
            if (channelConfigURL!= "" &&channelConfigURL!= "null") {

                // The macros are filled in the order channel name, sub-profile, external partner,
                // and each step works on the output of the previous one.
                var u = replaceChannelName(channelConfigURL)
                u = replaceSubProfileMacro(u)
                u = replaceExternalPartner(u)
                // The try block covers only the code that runs before launch returns. An exception
                // thrown later inside the response callback is not handled by the catch below.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(u) { response ->
                        if (response != null) {
                            // org.json getJSONObject and getString throw if a key is missing. A
                            // response without "config", or a "setting" object missing any of the
                            // seven keys, stops the work before AppController is touched.
                            val configObj = response.getJSONObject("config")
                            if (configObj.has("setting")) {
                                val settingObj = configObj.getJSONObject("setting")
                                val privacy_policy = settingObj.getString("privacy_policy")
                                val terms_and_condition = settingObj.getString("terms_and_condition")
                                val about_us = settingObj.getString("about_us")
                                val web_about_us = settingObj.getString("web_about_us")
                                val web_privacy_policy = settingObj.getString("web_privacy_policy")
                                val web_terms_and_condition =
                                    settingObj.getString("web_terms_and_condition")
                                val cookie_policy = settingObj.getString("cookie_policy")
                                val deviceConfigModel = DeviceConfigModel()
                                deviceConfigModel.config = configObj
                                deviceConfigModel.setting = settingObj
                                deviceConfigModel.privacyPolicy = privacy_policy
                                deviceConfigModel.aboutUs = about_us
                                deviceConfigModel.termsAndCondition = terms_and_condition
                                deviceConfigModel.webPrivacyPolicy = web_privacy_policy
                                deviceConfigModel.webAboutUs = web_about_us
                                deviceConfigModel.webTermsAndCondition = web_terms_and_condition
                                deviceConfigModel.cookiePolicy = cookie_policy
                                // AppController.privacyPolicy and termsCondition take the web_
                                // variants. aboutUs takes the plain about_us value, and
                                // cookiePolicy takes cookie_policy.
                                deviceConfigModel.webPrivacyPolicy?.let {
                                    AppController.instance?.privacyPolicy =
                                        deviceConfigModel.webPrivacyPolicy!!
                                }
                                deviceConfigModel.webTermsAndCondition?.let {
                                    AppController.instance?.termsCondition =
                                        deviceConfigModel.webTermsAndCondition!!
                                }
                                deviceConfigModel.aboutUs?.let {
                                    AppController.instance?.aboutUs =
                                        deviceConfigModel.aboutUs!!
                                }
                                deviceConfigModel.cookiePolicy?.let {
                                    AppController.instance?.cookiePolicy =
                                        deviceConfigModel.cookiePolicy!!
                                }

                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
