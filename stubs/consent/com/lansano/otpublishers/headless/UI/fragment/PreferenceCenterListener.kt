// Stand-in for the consent SDK's core (README, "Stand-ins"): hears that the preference centre closed.
package com.lansano.otpublishers.headless.UI.fragment

interface PreferenceCenterListener {
    fun onPreferenceCenterDismissed(code: Int)
}
