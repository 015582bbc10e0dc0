// Stand-in for the consent SDK's core (README, "Stand-ins"): the state that the TV screens share
// (one instance): how the TV consent UI was started (0 with the banner, else the preference centre).
package com.lansano.otpublishers.headless.UI.TVUI.datautils

class TvDataUtils private constructor() {
    var startMode = 0

    companion object {
        private val instance = TvDataUtils()

        @JvmStatic
        fun getInstance(): TvDataUtils = instance
    }
}
