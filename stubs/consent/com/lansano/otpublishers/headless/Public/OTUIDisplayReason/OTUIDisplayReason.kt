// Stand-in for the consent SDK's core (README, "Stand-ins"): why a consent screen is shown.
package com.lansano.otpublishers.headless.Public.OTUIDisplayReason

class OTUIDisplayReason(val code: Int, val description: String)
