/*
 * Records quality-of-experience details for a stream, together with the network type found at
 * config time, and renders them as JSON. config replaces every field except delay. delay is set
 * separately by setDelay, and getPayload writes it only when the last config call passed isDelay
 * true. getPayload maps the stored network label to a NetworkType constant and keeps the mapped
 * value in network.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.valbeto.screambox.Analytics.CineAnalytics.AnalyticsConfig.NetworkType
import org.json.JSONException
import org.json.JSONObject

object Qoe {

    private var streamUrl: String = ""
    private var streamRate: Float = 0.0F
    private var bandwidth: Int = 0
    private var resolution: String = ""
    private var network: String = ""

    private var isDelay: Boolean = false
    private var delay: Int = 0

    private var error_code: String = ""
    private var error_message: String = ""

    /**
     * Wi-Fi is checked before Ethernet, so a network with both transports reports WIFI. Otherwise
     * the cellular subtype of the active NetworkInfo picks the generation. No active network, or
     * an unlisted subtype, gives OTHER.
     */
    private fun getNetworkType(context: Context): String {
        // Check if device is connected to WiFi or Ethernet, else classify the mobile network
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        // subtype holds a TelephonyManager network type constant; for example NETWORK_TYPE_LTE
        // leads to 4G below.
        val activeNetwork = connectivityManager.activeNetworkInfo
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            "WIFI"
        } else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            "ETHERNET"
        }  else if ((activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_1xRTT)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_CDMA)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_EDGE)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_IDEN)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_GPRS)) {
            "2G"
        }  else if ((activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_EVDO_0)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_EVDO_A)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_EVDO_B)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_HSDPA)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_HSPA)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_HSPAP)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_HSUPA)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_EHRPD)
            || (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_UMTS)) {
            "3G"
        } else if (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_LTE) {
            "4G"
        } else if (activeNetwork != null && activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_NR) {
            "5G"
        } else {
            "OTHER"
        }
    }

    fun config(
        context: Context,
        stream_url: String,
        stream_rate: Float,
        _bandwidth: Int,
        _resolution: String,
        _isDelay: Boolean = false,
        _error_code: String = "",
        _error_message: String = "",
    ) {
        streamUrl = stream_url
        streamRate = stream_rate
        bandwidth = _bandwidth
        resolution = _resolution
        isDelay = _isDelay
        error_code = _error_code
        error_message = _error_message
        // The network is read only here, so a later change of network shows up only after config
        // runs again.
        network = getNetworkType(context)
    }

    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()
    @Throws(JSONException::class)
    fun getPayload(): JSONObject {

        // Any label not listed here becomes NetworkType.OTHER.
        network = when (network) {
            "WIFI" -> NetworkType.WIFI
            "ETHERNET" -> NetworkType.ETHERNET
            "2G" -> NetworkType.TWO_G
            "3G" -> NetworkType.THREE_G
            "4G" -> NetworkType.FOUR_G
            "5G" -> NetworkType.FIVE_G
            else -> NetworkType.OTHER
        }
        return JSONObject().apply {
            put("variant_url", streamUrl)
            put("bandwidth", bandwidth)
            put("resolution", resolution)
            put("network_type", network)
            // config does not reset delay, so a value from an earlier setDelay is written whenever
            // isDelay is true.
            if (isDelay) {
                put("delay", delay)
            }
            put("error_code", error_code)
            put("error_message", error_message)
        }
    }

    /**
     * Only stores the value; it reaches the payload only if the last config call set isDelay.
     */
    fun setDelay(_delay: Int) {
        delay = _delay
    }
}
