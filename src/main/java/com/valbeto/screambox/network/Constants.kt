/*
 * Holds the app's fixed identifiers, keys and endpoint addresses, with isLive choosing between
 * live and stage variants. Properties initialize in declaration order when the object is first
 * touched, so isTablet is computed before the DMS URLs that branch on it. Const values are inlined
 * and do not trigger that initialization. APP_URL and oneTrustDomainUrl are getters that read a
 * JVM system property on every access and fall back to the built-in value when it is unset.
 */
package com.valbeto.screambox.network

import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.checkTablet

object Constants {
    const val CUSTOMER_ID = "nightreel"
    const val appName = "nightreel"
    const val SMS_DEVICE_ID = 12
    const val APP_NAME = "Nightreel"
    /**
     * Because this is a compile-time true, WEB_URL, APP_URL and SHARE_LINK all take their live
     * values.
     */
    const val isLive = true

    const val JWT_KEY_DMS = "dms-secret-key"
    const val JWT_SECRET_DMS = "<JWT_SECRET_DMS>"

    const val JWT_KEY_METAX = "sms-web-secret-key"
    const val JWT_SECRET_METAX = "<JWT_SECRET_METAX>"

    //add shareLink here
    const val STAGE_SHARE_LINK = "https://stage-12.nightreel.example/details/"
    const val LIVE_SHARE_LINK = "https://www.nightreel.example/details/"

    //add user name and pass here
    const val BASIC_AUTH_USER = "nightreel-1.0"
    const val BASIC_AUTH_PASSWORD = "<BASIC_AUTH_PASSWORD>"

    /**
     * Read once at object initialization. If AppController.context is still null then, the !!
     * throws and the whole object fails to initialize.
     */
    val isTablet = checkTablet(AppController.context!!)


/*-------One trust configuration constants --------*/
    const val oneTrustDomainId = "<ONETRUST_DOMAIN_ID>"
    // -Dscreambox.consentUrl=<url> points the consent SDK at another server, e.g. the stand-in in stubs/
    val oneTrustDomainUrl: String get() = System.getProperty("screambox.consentUrl") ?: "cdn.cookielaw.org"
    const val oneTrustLanguage = "en"

// store url
    const val STORE_URL = "https://play.google.com/store/apps/details?id=com.valbeto.screambox"
    const val WEB_APP_URL = "https://www.nightreel.example"
//-- url for stage / live work---

    // DMS url differs between tablets and phones
    private var DMS_URL_STAGE =
        if (isTablet) "https://dms.service.junctiontv.net/dms/2.0/app-loc-nc/c_meadow-beta/<DMS_APP_ID_STAGE_TABLET>?version=__JTV__APP__VERSION__&devtype=__JTV__DEVICE__TYPE__&devcode=__JTV__DEVICE__CODE__&devnum=__JTV__DEVICE__NUM__" else "https://dms.service.junctiontv.net/dms/2.0/app-loc-nc/c_meadow-beta/<DMS_APP_ID_STAGE_PHONE>?version=__JTV__APP__VERSION__&devtype=__JTV__DEVICE__TYPE__&devcode=__JTV__DEVICE__CODE__&devnum=__JTV__DEVICE__NUM__"
    /**
     * Differs from the stage URL only in its path segments, and the __JTV__ query tokens are left
     * in place here.
     */
    private var DMS_URL_LIVE =
        if (isTablet) "https://dms.service.junctiontv.net/dms/2.0/app-loc-nc/c_nightreel/<DMS_APP_ID_LIVE_TABLET>?version=__JTV__APP__VERSION__&devtype=__JTV__DEVICE__TYPE__&devcode=__JTV__DEVICE__CODE__&devnum=__JTV__DEVICE__NUM__" else "https://dms.service.junctiontv.net/dms/2.0/app-loc-nc/c_nightreel/<DMS_APP_ID_LIVE_PHONE>?version=__JTV__APP__VERSION__&devtype=__JTV__DEVICE__TYPE__&devcode=__JTV__DEVICE__CODE__&devnum=__JTV__DEVICE__NUM__"
    /**
     * Reassigning this later does not move WEB_URL, which copies the value once at initialization.
     */
    var WEB_URL_LIVE: String = "https://www.nightreel.example/"
    var WEB_URL_STAGE: String = "https://stage-12.nightreel.example/"

    //--- helper constants ----
    const val AUTH_HEAD_KEY = "Authorization"
    val WEB_URL: String = if (isLive) WEB_URL_LIVE else WEB_URL_STAGE
    // -Dscreambox.appUrl=<url> points the app at another config server, e.g. the stand-in in stubs/
    val APP_URL: String get() = System.getProperty("screambox.appUrl") ?: if (isLive) DMS_URL_LIVE else DMS_URL_STAGE
    val SHARE_LINK = if (isLive) LIVE_SHARE_LINK else STAGE_SHARE_LINK

    const val isYounifyEnable = false
}
