// Stand-in for the consent SDK's core (README, "Stand-ins"): the universal consent purposes, their
// preferences and options, as the data parser (cmp/UiDataParser) reads them from the consent data.
package com.lansano.otpublishers.headless.UI.DataModels

class PurposeItem {
    var id: String? = null
    var label: String? = null
    var description: String? = null
    var consentStatus: String? = null
    var consentMode: String? = null
    var version: String? = null
    var lifeSpan: String? = null
    var customPreferences: List<CustomPreference>? = null
}

class CustomPreference {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var displayAs: String? = null
    var options: List<PurposeOption>? = null
}

/** An option; pId is its purpose's id, parentId its preference's, name its label. */
class PurposeOption {
    var id: String? = null
    var consentStatus: String? = null
    var label: String? = null
    var order: String? = null
    var isDefault: String? = null
    var purposeId: String? = null
    var preferenceId: String? = null
    var status: String? = null
    val pId: String? get() = purposeId
    val parentId: String? get() = preferenceId
    val name: String? get() = label
}
