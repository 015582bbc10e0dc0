// Stand-in for the consent SDK's core (README, "Stand-ins"): why a consent screen is shown.
package com.lansano.otpublishers.headless.Public.OTUIDisplayReason

class OTUIDisplayReason(val code: Int, val description: String) {
    companion object {
        /** The description of a reason's code (210: a screen that needs the network opened offline). */
        @JvmStatic
        fun getResponseMessage(code: Int): String = if (code == 210) "no network connection" else ""
    }
}
