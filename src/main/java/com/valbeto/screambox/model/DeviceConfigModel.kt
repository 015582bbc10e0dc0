/*
 * Holds the channel config and setting objects as raw org.json values, together with the policy
 * page URLs taken from setting; every field starts null and nothing here parses them.
 */
package com.valbeto.screambox.model

import org.json.JSONObject

/**
 * The device configuration of the channel config reply: the raw config and setting objects and the
 * policy page URLs read from the setting object.
 */
class DeviceConfigModel {
    var config: JSONObject? = null
    var setting: JSONObject? = null
    var privacyPolicy: String? = null
    var aboutUs: String? = null
    var termsAndCondition: String? = null
    var webPrivacyPolicy: String? = null
    var webAboutUs: String? = null
    var webTermsAndCondition: String? = null
    var cookiePolicy: String? = null
}
