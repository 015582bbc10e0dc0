// Stand-in for the consent SDK's core (README, "Stand-ins"): what the TV screens share (one holder):
// the preference centre's style, as the TV preference centre last parsed it from the data.
package com.lansano.otpublishers.headless.UI.TVUI.datautils

import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty

class InstancesHolder private constructor() {
    var tvProperty = PreferenceCenterProperty()

    companion object {
        private val instance = InstancesHolder()

        @JvmStatic
        fun getInstance(): InstancesHolder = instance
    }
}
