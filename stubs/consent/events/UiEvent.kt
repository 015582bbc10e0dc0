// Stand-in for the consent SDK's core (README, "Stand-ins"): what a consent screen reports (its
// type, and the purpose and consent it is about, or why a screen did not show), for the UI
// listener. The TV screens' TvEvent is this class.
package events

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

class UiEvent(val type: Int, val source: Int) {
    /** The TV vendor details' names for what the event is about (a vendor's id) and its state. */
    var key: String?
        get() = purposeId
        set(value) { purposeId = value }
    var value: Int
        get() = consentStatus
        set(value) { consentStatus = value }
    var interactionType: String? = null
    var purposeId: String? = null
    var consentStatus: Int = -1
    var itemId: String? get() = purposeId; set(value) { purposeId = value }
    var status: Int get() = consentStatus; set(value) { consentStatus = value }
    var vendorType: String? = null
    var toggleState by ::consentStatus
    var displayReason: OTUIDisplayReason? = null
}
