// Stand-in for the consent SDK's core (README, "Stand-ins"): the SDK version that its requests name.
package com.lansano.otpublishers.headless.Internal.Network

import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams

object NetworkHelper {
    /** The SDK's version (its string resource); the host app's params set none. */
    @JvmStatic
    fun getSDKVersion(sdkVersion: String, params: OTSdkParams): String = sdkVersion
}
