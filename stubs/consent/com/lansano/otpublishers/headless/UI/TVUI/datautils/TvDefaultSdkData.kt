// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV SDK list's default texts (one
// instance): the row that it shows when no SDK matches the filter.
package com.lansano.otpublishers.headless.UI.TVUI.datautils

class TvDefaultSdkData private constructor() {
    val noResultText = "No results found"

    companion object {
        private val instance = TvDefaultSdkData()

        @JvmStatic
        fun getInstance(): TvDefaultSdkData = instance
    }
}
