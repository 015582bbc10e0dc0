// Stand-in for the consent SDK's core (README, "Stand-ins"): small helpers of the consent screens.
package com.lansano.otpublishers.headless.Internal.Helper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun isNullOrEmpty(json: JSONObject?): Boolean = json == null || json.length() == 0

    @JvmStatic
    fun trackFragment(fragment: Fragment, activity: FragmentActivity?, tag: String) = OTLogger.log(3, tag, "shown on $activity")
}
