// Stand-in for the consent SDK's core (README, "Stand-ins"): the SDKs of the consent data by purpose
// group (their "groupId"), and how a purpose's consent and its SDKs' consent follow each other (kind 11):
// a purpose's new state goes to its SDKs; when the SDK list closes, each listed purpose that has SDKs
// is given when one of its SDKs is given, else withheld.
package app.consent.util

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray

class ConsentStore(private val context: Context, private val kind: Int) {
    /** The ids of the SDKs that the consent data puts under the group. */
    fun getSdkIds(groupId: String): JSONArray =
        JSONArray(sdkIds(context.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE).getString("OT_CMP_SDKS", null), groupId))

    fun saveConsentState(purposeId: String, sdk: OTPublishersHeadlessSDK, consent: Boolean) {
        for (sdkId in sdkIds(sdk, purposeId)) sdk.updateSDKConsentStatus(sdkId, consent)
    }

    fun saveConsent(purposeIds: List<String>?, sdk: OTPublishersHeadlessSDK) {
        for (purposeId in purposeIds.orEmpty()) {
            val sdkIds = sdkIds(sdk, purposeId)
            if (sdkIds.isNotEmpty()) sdk.updatePurposeConsent(purposeId, sdkIds.any { sdk.getSDKConsentStatus(it) == 1 })
        }
    }

    private fun sdkIds(sdk: OTPublishersHeadlessSDK, purposeId: String): List<String> =
        sdkIds(sdk.preferences.getString("OT_CMP_SDKS", null), purposeId)

    private fun sdkIds(sdks: String?, purposeId: String): List<String> =
        OTPublishersHeadlessSDK.objects(JSONArray(sdks ?: "[]")).filter { it.optString("groupId") == purposeId }.map { it.optString("sdkId") }
}
