// Stand-in for the consent SDK's core (README, "Stand-ins"): the vendor lists' helper (the vendors
// that serve chosen purposes) and what a TV vendor list hears from its rows and details.
package com.lansano.otpublishers.headless.Public.uiutils

import org.json.JSONObject

class OTVendorUtils {
    /** A vendor list's listener: a remote key from a vendor's details (22 right, 24 left or back), a row's click. */
    interface ItemListener {
        fun onVendorAction(vendorPosition: Int)
        fun onItemClick(vendorMode: String, hasFocus: Boolean)
    }

    /** The vendors (id to vendor) that serve at least one of the chosen purposes (the filter's keys, group ids). */
    fun getVendorsByPurpose(filters: Map<String, String>, vendors: JSONObject?): JSONObject {
        val chosen = JSONObject()
        if (vendors == null) return chosen
        for (id in vendors.keys()) {
            val purposes = vendors.optJSONObject(id)?.optJSONArray("purposes") ?: continue
            if ((0 until purposes.length()).any { filters.containsKey(purposes.optString(it)) }) chosen.put(id, vendors.get(id))
        }
        return chosen
    }
}
