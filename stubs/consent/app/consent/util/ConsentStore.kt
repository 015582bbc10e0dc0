// Stand-in for the consent SDK's core (README, "Stand-ins"): the SDKs of the consent data by purpose
// group (what a group's consent carries over to).
package app.consent.util

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray

class ConsentStore(val context: Context, val mode: Int) {
    /** The ids of the SDKs that the consent data puts under the group. */
    fun getSdkIds(groupId: String): JSONArray {
        val sdks = JSONArray(context.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE).getString("OT_CMP_SDKS", "[]"))
        return JSONArray(OTPublishersHeadlessSDK.objects(sdks).filter { it.optString("groupId") == groupId }.map { it.optString("sdkId") })
    }
}
