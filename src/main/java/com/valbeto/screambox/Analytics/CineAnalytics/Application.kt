/*
 * Stores the customer, app name and app version in one shared object and emits them as a JSON
 * payload. The values stay empty until config is called.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import org.json.JSONObject

object Application {
    private var customerName: String = "";
    private var appName: String = "";
    private var appVersion: String = "";



    fun config(customer_name: String, app_name:String, app_version: String) {
        this.customerName = customer_name;
        this.appName = app_name;
        this.appVersion = app_version;
    }
    /**
     * The JvmName keeps this property's getter from clashing with getPayload on the JVM.
     */
    val payload: JSONObject @JvmName("payloadValue") get() = getPayload()

    fun getPayload(): JSONObject {
        val payload = JSONObject();
        payload.put("customer_name", customerName);
        payload.put("app_name", appName);
        payload.put("app_version", appVersion);
        return payload;
    }
}
