// Stand-in for the consent SDK's core (README, "Stand-ins"): what a host app may set for the consent
// screens (an offline logo, typefaces by name), and the URL of a resource that may go through a proxy.
package com.lansano.otpublishers.headless.Public.DataModel

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import java.net.URL

class OTConfiguration {
    var pcLogo: Drawable? = null
    /** Typefaces that the host app registers by name. */
    val otTypeFaceMap = HashMap<String, Typeface>()

    fun getOtTypeFaceMap(name: String?): Typeface? = otTypeFaceMap[name]
}

sealed class OTProxyType(val url: URL) {
    class PCLogo(url: URL) : OTProxyType(url)
    class BannerLogo(url: URL) : OTProxyType(url)
}

object OTCustomConfigurator {
    /** No proxy is set: the URL itself. */
    @JvmStatic
    fun getProxyDomainURLString(type: OTProxyType): String = type.url.toString()
}
