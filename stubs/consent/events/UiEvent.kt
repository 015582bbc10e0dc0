// Stand-in for the consent SDK's core (README, "Stand-ins"): what a consent screen reports (its
// type, and the purpose and consent it is about, or why a screen did not show), for the UI
// listener. The TV screens' TvEvent is this class.
package events

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

class UiEvent(val type: Int, val source: Int) {
    var interactionType: String? = null
    var purposeId: String? = null
    var consentStatus: Int = -1
    var displayReason: OTUIDisplayReason? = null
}
