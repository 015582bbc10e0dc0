package com.valbeto.screambox.utils

/**
 * Holds the last parsed deep link for the whole process until clearAllData runs.
 */
object LinkingConfigUtils {

    var appName: String = "nightreel"
    var isDeepLinking = false // flag to check if app is opened by deep linking
    var deepLinkingScheme: String? = null // scheme of the deep linking
    var deepLinkingHost: String? = null // host of the deep linking
    var deepLinkingPath: String? = null // path of the deep linking
    var deepLinkingLastPath: String? = null // last path of the deep linking
    var deepLinkingQuery: String? = null // query of the deep linking (filteres specific parameters)
    var deepLinkingFragment: String? = null // fragment
    var deepLinkingSchemeSpecificPart: String? = null // Scheme specific part is the full one, also contains query data

    /**
     * Resets every deep-link field so later screens stop acting on a stale link; appName is left
     * unchanged.
     */
    fun clearAllData() {
        isDeepLinking = false
        deepLinkingScheme = null
        deepLinkingHost = null
        deepLinkingPath = null
        deepLinkingLastPath = null
        deepLinkingQuery = null
        deepLinkingFragment = null
        deepLinkingSchemeSpecificPart = null
    }

    // Callers set and read the deep link in getter/setter form too; each added form has its own
    // JVM name.
    @JvmName("deepLinkingValue") fun setDeepLinking(value: Boolean) { isDeepLinking = value }
    @JvmName("deepLinkingFlag") fun isDeepLinking() = isDeepLinking
    @JvmName("deepLinkingSchemeValue") fun setDeepLinkingScheme(value: String?) { deepLinkingScheme = value }
    @JvmName("deepLinkingHostValue") fun setDeepLinkingHost(value: String?) { deepLinkingHost = value }
    @JvmName("deepLinkingPathValue") fun setDeepLinkingPath(value: String?) { deepLinkingPath = value }
    @JvmName("deepLinkingLastPathValue") fun setDeepLinkingLastPath(value: String?) { deepLinkingLastPath = value }
    @JvmName("deepLinkingQueryValue") fun setDeepLinkingQuery(value: String?) { deepLinkingQuery = value }
    @JvmName("deepLinkingFragmentValue") fun setDeepLinkingFragment(value: String?) { deepLinkingFragment = value }
    @JvmName("deepLinkingSchemeSpecificPartValue") fun setDeepLinkingSchemeSpecificPart(value: String?) { deepLinkingSchemeSpecificPart = value }
    @JvmName("deepLinkingQueryValue") fun getDeepLinkingQuery() = deepLinkingQuery
    @JvmName("deepLinkingHostValue") fun getDeepLinkingHost() = deepLinkingHost
}
