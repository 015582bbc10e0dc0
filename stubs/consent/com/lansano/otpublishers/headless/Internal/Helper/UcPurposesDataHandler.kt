// Stand-in for the consent SDK's core (README, "Stand-ins"): the states of the universal consent
// purposes' options, kept with the SDK's other states (pending until saveConsent).
package com.lansano.otpublishers.headless.Internal.Helper

import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray
import org.json.JSONObject

class UcPurposesDataHandler(val preferences: SharedPreferences) {

    /** 1 when the option of the purpose's preference is chosen, 0 when not: the pending choice, else the stored one, else the data's. */
    fun getPurposeOptionConsent(purposeId: String, optionId: String, preferenceId: String): Int {
        val key = "$purposeId|$optionId"
        for (map in listOf(OTPublishersHeadlessSDK.PENDING + OPTIONS, OPTIONS)) {
            val states = JSONObject(preferences.getString(map, null) ?: "{}")
            if (states.has(key)) return states.getInt(key)
        }
        val data = JSONObject(preferences.getString("OT_CMP_UCP_DATA", null) ?: "{}").optJSONObject("ucPurposesData")
        val purpose = OTPublishersHeadlessSDK.objects(data?.optJSONArray("purposes") ?: JSONArray()).firstOrNull { it.optString("id") == purposeId }
        val preference = OTPublishersHeadlessSDK.objects(purpose?.optJSONArray("customPreferences") ?: JSONArray()).firstOrNull { it.optString("id") == preferenceId }
        return OTPublishersHeadlessSDK.objects(preference?.optJSONArray("options") ?: JSONArray()).firstOrNull { it.optString("id") == optionId }?.optInt("consentStatus") ?: 0
    }

    fun updatePurposeOptionConsent(optionId: String?, purposeId: String?, consent: Boolean) {
        val map = OTPublishersHeadlessSDK.PENDING + OPTIONS
        val states = JSONObject(preferences.getString(map, null) ?: "{}").put("$purposeId|$optionId", if (consent) 1 else 0)
        preferences.edit().putString(map, states.toString()).apply()
    }

    companion object {
        const val OPTIONS = "OT_CMP_UCP_OPTION_MAP"
    }
}
