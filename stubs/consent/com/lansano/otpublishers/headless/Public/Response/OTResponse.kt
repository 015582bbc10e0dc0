// Stand-in for the consent SDK's core (README, "Stand-ins"): the answer that startSDK hands its OTCallback.
package com.lansano.otpublishers.headless.Public.Response

class OTResponse(val responseType: String, val responseCode: Int, val responseMessage: String, val responseData: String) {
    override fun toString() = "$responseType $responseCode $responseMessage"
}
