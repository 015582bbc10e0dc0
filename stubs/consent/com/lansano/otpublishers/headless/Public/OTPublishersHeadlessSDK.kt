// Stand-in for the consent SDK's core (README, "Stand-ins"), written from the calls of the consent UI
// and the app: startSDK fetches the domain's consent data (purpose groups with their consent and
// legitimate-interest states, vendors, SDKs, the screens' texts and colours) and keeps it, with the
// states, in SharedPreferences; the update calls change the pending states, saveConsent stores them,
// resetUpdatedConsent drops them, the get…Local calls read them; getVendorDetails gives a vendor's
// record (its purposes named, its states, its storage disclosure's URL); the registered OTEventListener
// hears what the screens report; the show calls put the consent UI's fragments on an activity.
package com.lansano.otpublishers.headless.Public

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTUtils
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.UcPurposesFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvConsentFragment2
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import events.UiEvent
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Instant

class OTPublishersHeadlessSDK(context: Context) {
    val context: Context = context.applicationContext
    val preferences: SharedPreferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    val ucpHandler = UcPurposesDataHandler(preferences)

    /**
     * Fetches https://<domainUrl>/consent/<domainId>/<language> (a domain URL with a scheme is taken
     * as it is) on a worker thread, keeps it and tells [callback] on the main thread.
     */
    fun startSDK(domainUrl: String, domainId: String, language: String, callback: OTCallback?) {
        val base = if (domainUrl.contains("://")) domainUrl else "https://$domainUrl"
        Thread {
            val result = runCatching {
                val connection = URL("$base/consent/${URLEncoder.encode(domainId, "UTF-8")}/${URLEncoder.encode(language, "UTF-8")}").openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                try {
                    if (connection.responseCode != 200) error("HTTP ${connection.responseCode}")
                    connection.inputStream.bufferedReader().readText()
                } finally {
                    connection.disconnect()
                }
            }
            Handler(Looper.getMainLooper()).post {
                result.onSuccess {
                    store(JSONObject(it), base, domainId, language)
                    OTLogger.log(4, "OTCMP", "consent data of $domainId fetched")
                    callback?.onSuccess(OTResponse("OTSuccess", 1, "consent data fetched", ""))
                }.onFailure {
                    OTLogger.log(6, "OTCMP", "consent data of $domainId not fetched: $it")
                    callback?.onFailure(OTResponse("OTError", 2, "consent data not fetched: ${it.message}", ""))
                }
            }
        }.start()
    }

    /** Keeps the fetched data; the states already stored stay, new purposes, vendors and SDKs start from the data's. */
    private fun store(data: JSONObject, base: String, domainId: String, language: String) {
        val consent = statusMap(CONSENT)
        val legitInterest = statusMap(LEGIT_INTEREST)
        fun initial(map: JSONObject, id: String, status: Int) { if (!map.has(id) && status >= 0) map.put(id, status) }
        val groups = data.optJSONArray("groups") ?: JSONArray()
        val purposeNames = JSONObject()
        for (group in objects(groups) + objects(groups).flatMap { objects(it.optJSONArray("children") ?: JSONArray()) }) {
            val id = group.optString("groupId")
            initial(consent, id, status(group.optString("status")))
            purposeNames.put(id, group.optString("groupName"))
            if (group.optBoolean("hasLegIntOptOut")) initial(legitInterest, id, status(group.optString("legIntStatus", "active")))
        }
        val vendors = data.optJSONObject("vendors") ?: JSONObject()
        val vendorConsent = statusMap(VENDOR_CONSENT)
        val vendorLegitInterest = statusMap(VENDOR_LEGIT_INTEREST)
        for (id in vendors.keys()) {
            initial(vendorConsent, id, vendors.getJSONObject(id).optInt("consent", 0))
            initial(vendorLegitInterest, id, vendors.getJSONObject(id).optInt("legitInterest", -1))
        }

        val sdks = data.optJSONArray("sdks") ?: JSONArray()
        // Each group carries its SDKs too, as the TV SDK list reads them (SdkDataHelper).
        for (group in objects(groups) + objects(groups).flatMap { objects(it.optJSONArray("children") ?: JSONArray()) })
            group.put("sdks", JSONArray(objects(sdks).filter { it.optString("groupId") == group.optString("groupId") }))
        val sdkConsent = statusMap(SDK_CONSENT)
        for (sdk in objects(sdks)) initial(sdkConsent, sdk.optString("sdkId"), status(sdk.optString("status")))
        preferences.edit()
            .putString("OTT_BLOBLOCATION", base).putString("OTT_DOMAIN", domainId).putString("OTT_LANG_CODE", language)
            .putString("OT_CMP_PC_DATA", (data.optJSONObject("pcData") ?: JSONObject()).toString())
            // the vendor pages read their texts and styles (vendorListUIData, appConfig) under this name
            .putString("OT_CMP_VENDOR_DATA", (data.optJSONObject("pcData") ?: JSONObject()).toString())
            .putString("OT_CMP_BANNER_DATA", (data.optJSONObject("bannerData") ?: JSONObject()).toString())
            .putString("OT_CMP_PC_GROUPS", groups.toString())
            .putString("OT_CMP_VENDORS", vendors.toString())
            .putString("OT_CMP_VENDOR_DATA", (data.optJSONObject("vendorListData") ?: JSONObject()).toString())
            .putString("OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", JSONObject().put("purposes", purposeNames).toString())
            .putString("OT_CMP_SDKS", sdks.toString())
            .putString("OT_CMP_UCP_DATA", JSONObject().put("ucPurposesData", data.optJSONObject("ucPurposesData") ?: JSONObject()).toString())
            .putString(CONSENT, consent.toString()).putString(LEGIT_INTEREST, legitInterest.toString())
            .putString(VENDOR_CONSENT, vendorConsent.toString())
            .putString(VENDOR_LEGIT_INTEREST, vendorLegitInterest.toString()).putString(SDK_CONSENT, sdkConsent.toString())
            .apply()
    }

    /** Shows the preference centre (PreferenceCenterFragment) on the activity. */
    fun showPreferenceCenterUI(activity: FragmentActivity) {
        show(activity, PreferenceCenterFragment().also { it.sdk = this }, "OT_PC")
        eventListener?.onShowPreferenceCenter(OTUIDisplayReason(1, "shown by the host app"))
    }

    /**
     * Shows the banner: on a television (television UI mode) the TV consent UI (TvConsentFragment2),
     * which opens with the banner. No other banner is built: elsewhere it shows nothing.
     */
    fun showBannerUI(activity: FragmentActivity) {
        if (!OTUtils.isTvDevice(activity)) {
            OTLogger.log(5, "OTCMP", "no banner for this device")
            return
        }
        show(activity, TvConsentFragment2().also { it.sdk = this; it.eventListener = UiEventListener() }, TV_CONTAINER)
        eventListener?.onShowBanner(OTUIDisplayReason(1, "shown by the host app"))
    }

    /** Shows the universal consent purposes (UcPurposesFragment) on the activity. */
    fun showConsentPurposesUI(activity: FragmentActivity) {
        show(activity, UcPurposesFragment().also { it.sdk = this }, "OT_UC_PURPOSES")
    }

    /** A consent sheet opens fully expanded. */
    private fun show(activity: FragmentActivity, sheet: BottomSheetDialogFragment, tag: String) {
        sheet.show(activity.supportFragmentManager, tag)
        activity.supportFragmentManager.executePendingTransactions()
        (sheet.dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** The consent profile in use: the device's (no profiles are set up). */
    val currentActiveProfile: String? get() = preferences.getString("OT_ACTIVE_PROFILE_ID", null)

    fun addEventListener(listener: OTEventListener?) {
        eventListener = listener
    }

    // ---- states: each kind is a stored map of id to 1 (given) or 0 (withheld), with its pending changes beside it

    fun getPurposeConsentLocal(purposeId: String): Int = local(CONSENT, purposeId)
    fun getPurposeLegitInterestLocal(purposeId: String): Int = local(LEGIT_INTEREST, purposeId)
    fun getVendorConsentLocal(vendorId: String): Int = local(VENDOR_CONSENT, vendorId)
    fun getSDKConsentStatus(sdkId: String): Int = local(SDK_CONSENT, sdkId)

    fun updatePurposeConsent(purposeId: String, consent: Boolean) = update(CONSENT, purposeId, consent)
    fun updatePurposeLegitInterest(purposeId: String, legitInterest: Boolean) = update(LEGIT_INTEREST, purposeId, legitInterest)
    fun updateVendorConsent(vendorId: String, consent: Boolean) = update(VENDOR_CONSENT, vendorId, consent)
    fun updateVendorConsent(vendorType: String, vendorId: String, consent: Boolean) = updateVendorConsent(vendorId, consent)
    fun updateVendorLegitInterest(vendorType: String, vendorId: String, legitInterest: Boolean) = update(VENDOR_LEGIT_INTEREST, vendorId, legitInterest)

    /**
     * A vendor's record ("iab" the data's vendors, any other type none): its id, its data with each list of the vendor record (empty when it has none), its
     * purposes as ids with their groups' names, its consent and legitimate-interest states (-1: none),
     * and its storage disclosure's URL taken from the domain URL that startSDK was given.
     */
    fun getVendorDetails(vendorType: String, vendorId: String): JSONObject? {
        val vendor = getVendorListUI(vendorType).optJSONObject(vendorId) ?: return null
        val details = JSONObject(vendor.toString()).put("id", vendorId)
        for (key in listOf("purposes", "legIntPurposes", "features", "specialFeatures", "specialPurposes", "dataDeclaration")) {
            if (!details.has(key)) details.put(key, JSONArray())
        }
        val names = JSONObject(preferences.getString("OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", "{}")).optJSONObject("purposes") ?: JSONObject()
        val ids = details.getJSONArray("purposes")
        details.put("purposes", JSONArray((0 until ids.length()).map { JSONObject().put("id", ids.getString(it)).put("name", names.optString(ids.getString(it))) }))
        details.put("consentStatus", local(VENDOR_CONSENT, vendorId)).put("legIntStatus", local(VENDOR_LEGIT_INTEREST, vendorId))
        if (details.has("deviceStorageDisclosureUrl")) {
            details.put("deviceStorageDisclosureUrl", URL(URL(preferences.getString("OTT_BLOBLOCATION", "") + "/"), details.getString("deviceStorageDisclosureUrl")).toString())
        }
        return details
    }
    fun updateSDKConsentStatus(sdkId: String, consent: Boolean) = update(SDK_CONSENT, sdkId, consent)
    fun updateVendorLegitInterest(vendorId: String, legitInterest: Boolean) = update(VENDOR_LEGIT_INTEREST, vendorId, legitInterest)

    // ---- vendors, as the TV vendor list reads them: the data's vendors are its IAB list (the data
    // has no Google vendors); a vendor's details carry its id and its consent and legitimate-interest states

    val otVendorUtils = OTVendorUtils()

    /** A list's vendors, id to vendor: "iab" the data's, any other none. */
    fun getVendorListUI(type: String): JSONObject =
        if (type.equals("iab", ignoreCase = true)) JSONObject(preferences.getString("OT_CMP_VENDORS", null) ?: "{}") else JSONObject()

    fun getVendorDetails(vendorId: Int): JSONObject? = getVendorDetails("iab", vendorId.toString())

    /** Reloads the vendors: nothing to do, each call reads the stored ones. */
    fun reInitVendorArray() {}

    /** Gives (or withholds) a vendor's consent and reports it (event 15) to the screens' listener. */
    fun consentVendor(vendorId: String, listener: UiEventListener?) = changeVendorConsent(vendorId, true, listener)
    fun rejectVendor(vendorId: String, listener: UiEventListener?) = changeVendorConsent(vendorId, false, listener)

    private fun changeVendorConsent(vendorId: String, consent: Boolean, listener: UiEventListener?) {
        updateVendorConsent(vendorId, consent)
        listener?.sendEvent(UiEvent(15, 1).apply { purposeId = vendorId; consentStatus = if (consent) 1 else 0 })
    }

    /**
     * Stores the pending changes. "Allow All" and "Reject All" first give or withhold every purpose
     * that its user may change (an always-active one stays given), with their legitimate interests.
     */
    fun saveConsent(interactionType: String) {
        val all = when {
            interactionType.endsWith("Allow All") -> true
            interactionType.endsWith("Reject All") -> false
            else -> null
        }
        if (all != null) {
            val groups = JSONArray(preferences.getString("OT_CMP_PC_GROUPS", "[]"))
            for (group in objects(groups) + objects(groups).flatMap { objects(it.optJSONArray("children") ?: JSONArray()) }) {
                val id = group.optString("groupId")
                if (status(group.optString("status")) >= 0 && !group.optString("status").startsWith("always")) update(CONSENT, id, all)
                if (group.optBoolean("hasLegIntOptOut")) update(LEGIT_INTEREST, id, all)
            }
        }
        val editor = preferences.edit()
        for (kind in listOf(CONSENT, LEGIT_INTEREST, VENDOR_CONSENT, VENDOR_LEGIT_INTEREST, SDK_CONSENT, UcPurposesDataHandler.OPTIONS)) {
            val stored = statusMap(kind)
            val pending = statusMap(PENDING + kind)
            for (id in pending.keys()) stored.put(id, pending.get(id))
            editor.putString(kind, stored.toString()).remove(PENDING + kind)
        }
        editor.putString("OT_CMP_LAST_CONSENTED_DATE", Instant.now().toString()).apply()
    }

    fun resetUpdatedConsent() {
        val editor = preferences.edit()
        for (kind in listOf(CONSENT, LEGIT_INTEREST, VENDOR_CONSENT, VENDOR_LEGIT_INTEREST, SDK_CONSENT, UcPurposesDataHandler.OPTIONS)) editor.remove(PENDING + kind)
        editor.apply()
    }

    private fun local(kind: String, id: String): Int {
        val pending = statusMap(PENDING + kind)
        if (pending.has(id)) return pending.getInt(id)
        return statusMap(kind).optInt(id, -1)
    }

    private fun update(kind: String, id: String, given: Boolean) {
        preferences.edit().putString(PENDING + kind, statusMap(PENDING + kind).put(id, if (given) 1 else 0).toString()).apply()
    }

    private fun statusMap(key: String) = JSONObject(preferences.getString(key, null) ?: "{}")

    companion object {
        const val PREFERENCES = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
        const val CONSENT = "OT_CMP_CONSENT_STATUS_MAP"
        const val LEGIT_INTEREST = "OT_CMP_LI_STATUS_MAP"
        const val VENDOR_CONSENT = "OT_CMP_VENDOR_CONSENT_MAP"
        const val VENDOR_LEGIT_INTEREST = "OT_CMP_VENDOR_LI_MAP"
        const val SDK_CONSENT = "OT_CMP_SDK_CONSENT_MAP"
        const val PENDING = "PENDING_"

        /** The tag of the TV consent UI's container (TvConsentFragment2) on the activity. */
        const val TV_CONTAINER = "OT_TV_CONTAINER"

        /** The listener that the host app registered; every SDK instance (the screens make their own) reports to it. */
        @JvmStatic
        var eventListener: OTEventListener? = null

        /** "always active" and "active" are given (1), "inactive" withheld (0); anything else has no state (-1). */
        fun status(status: String): Int = when (status.lowercase()) {
            "always active", "active" -> 1
            "inactive" -> 0
            else -> -1
        }

        fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }
}
