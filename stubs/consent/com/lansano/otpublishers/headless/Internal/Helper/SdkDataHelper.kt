// Stand-in for the consent SDK's core (README, "Stand-ins"): the SDKs of purpose groups, as the
// stored groups carry them ("sdks", kept there by OTPublishersHeadlessSDK.startSDK).
package com.lansano.otpublishers.headless.Internal.Helper

import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray

object SdkDataHelper {
    /** The SDKs of the groups (children included) whose ids are given; of every group when none is given. */
    @JvmStatic
    fun filterSdkList(groupIds: List<String>, groups: JSONArray): JSONArray = JSONArray(
        OTPublishersHeadlessSDK.objects(groups)
            .flatMap { listOf(it) + OTPublishersHeadlessSDK.objects(it.optJSONArray("children") ?: JSONArray()) }
            .filter { groupIds.isEmpty() || it.optString("groupId") in groupIds }
            .flatMap { OTPublishersHeadlessSDK.objects(it.optJSONArray("sdks") ?: JSONArray()) })
}
