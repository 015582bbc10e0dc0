// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV screens' reads of the stored
// consent data (one instance): the purpose groups, as the filter lists them and as the SDK list
// saves them.
package com.lansano.otpublishers.headless.UI.TVUI.datautils

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray
import org.json.JSONObject

class OTDataStore private constructor() {
    /** The stored purpose groups (top-level), as the data gives them: a filter row each. */
    fun getFilterItems(context: Context?): ArrayList<JSONObject> = ArrayList(OTPublishersHeadlessSDK.objects(groups(context)))

    /** The ids of every purpose group, their children's included. */
    fun getPurposes(context: Context?): ArrayList<String> = ArrayList(
        OTPublishersHeadlessSDK.objects(groups(context))
            .flatMap { listOf(it) + OTPublishersHeadlessSDK.objects(it.optJSONArray("children") ?: JSONArray()) }
            .map { it.optString("groupId") })

    private fun groups(context: Context?): JSONArray = JSONArray(
        context?.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE)?.getString("OT_CMP_PC_GROUPS", null) ?: "[]")

    companion object {
        private val instance = OTDataStore()

        @JvmStatic
        fun getInstance(): OTDataStore = instance
    }
}
