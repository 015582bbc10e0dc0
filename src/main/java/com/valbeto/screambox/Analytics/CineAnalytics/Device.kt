/*
 * Gathers device identity and display details from the Android Build fields and system metrics
 * into one shared object, and emits them as a payload. config must run first to fill everything
 * except idfa's default.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import android.content.res.Resources
import android.os.Build
import org.json.JSONObject

object Device {
    private var deviceId: String = ""
    private var deviceName: String = ""
    private var deviceCategory: String = ""
    private var deviceType: String = ""
    private var manufacturer: String = ""
    private var resolution: String = ""
    private var osVersion: String = ""
    private var deviceModel: String = ""
    /**
     * The value stays "NO_SUB" until config supplies an advertising id.
     */
    private var idfa: String = "NO_SUB"

    private fun setDeviceScreen() {

        // System resources give the full display metrics, independent of any activity. For
        // example, 1080 by 2340 pixels yields "1080x2340".
        val metrics = Resources.getSystem().displayMetrics
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels;
        resolution = widthPixels.toString() + "x" + heightPixels.toString();
    }

    fun config(device_id: String, device_category: String, _idfa: String) {
        setDeviceScreen()
        this.deviceId = device_id
        this.deviceName = Build.DEVICE
        // Only "phone", ignoring case, maps to PHONE. Every other category, including empty, is
        // reported as TAB.
        this.deviceCategory = if (device_category.equals("phone",true)) AnalyticsConfig.DeviceCategory.PHONE else  AnalyticsConfig.DeviceCategory.TAB
        this.deviceType =AnalyticsConfig.DeviceType.ANDROID;
        this.manufacturer = Build.MANUFACTURER
        this.osVersion = Build.VERSION.RELEASE
        this.deviceModel = Build.MODEL
        this.idfa = _idfa
    }
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload(): JSONObject {
        val payload = JSONObject()
        payload.put("device_id", deviceId)
        payload.put("device_name", deviceName)
        payload.put("device_category", deviceCategory)
        // device_type is written as the literal "android", not read from the deviceType field.
        payload.put("device_type", "android")
        payload.put("manufacturer", manufacturer)
        payload.put("resolution", resolution)
        payload.put("os_version", osVersion)
        payload.put("device_model", deviceModel)
        payload.put("idfa", idfa)
        return payload
    }
}
