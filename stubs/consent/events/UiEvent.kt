// Stand-in for the consent SDK's core (README, "Stand-ins"): what a consent screen reports (its
// type, and the purpose and consent it is about), for the UI listener.
package events

class UiEvent(val type: Int, val source: Int) {
    var interactionType: String? = null
    var purposeId: String? = null
    var consentStatus: Int = -1
    var itemId: String? get() = purposeId; set(value) { purposeId = value }
    var status: Int get() = consentStatus; set(value) { consentStatus = value }
    var vendorType: String? = null
    var toggleState by ::consentStatus
}
