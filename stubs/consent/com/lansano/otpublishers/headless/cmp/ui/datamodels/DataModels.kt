// Stand-in for the consent SDK's core (README, "Stand-ins"): what the data parser (cmp/UiDataParser)
// makes of the consent data for the preference centre, a purpose group and a vendor's details.
package com.lansano.otpublishers.headless.cmp.ui.datamodels

import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty

class CmpDataModel(
    val useRTL: Boolean,
    val isIab2v2: Boolean,
    val consentText: String,
    val legitInterestText: String,
    val illustrationsTitleText: String,
    val allowAllConsentText: String,
    val sdkLevelOptOut: Boolean,
    val sdkListText: String,
    val buttonBorderShow: Boolean,
    val showOTLogo: Boolean,
    var preferenceCenterProperty: PreferenceCenterProperty
) {
    var categoryProperty: FilterUIProperty? = null
    var categoryData: CategoryData? = null
    /** The style of a group's details, as parseCategoryData fills it for the group shown. */
    val otpcDetailsUIProperty: FilterUIProperty? get() = categoryProperty
    var vendorDetailsTitle: String? = null
    val preferenceCenter: PreferenceCenterProperty get() = preferenceCenterProperty
    val isSwitchLayout = true
    val themeConfig: Boolean get() = useRTL
    // As the TV group details and illustration dialog read it: the toggle layout, the group's
    // details and data, the rows' titles, the page's styles, the illustrations' heading.
    val hasFilters: Boolean get() = isSwitchLayout
    val filterProperty: FilterUIProperty? get() = categoryProperty
    val childGroupData: CategoryData? get() = categoryData
    val firstTitle: String get() = consentText
    val secondTitle: String get() = legitInterestText
    val pcUIProperty: PreferenceCenterProperty get() = preferenceCenterProperty
    val categoryName: String get() = illustrationsTitleText
}

class CategoryData {
    var purposeId: String? = null
    var type: String? = null
    var groupTypeName: String? = null
    var hasConsentOptOut: Boolean? = null
    var hasLegIntOptOut: Boolean? = null
    var showLegIntText = false
    var showIabIllustration = false
    var alwaysActive = false
    var position: String? = null
    var descriptionDetails: String? = null
    var generalVendorListText: String? = null
    var hasFooterLinks = false
    var hasChildren = false
    // As the TV group details read it: an IAB purpose (legal text, vendor link), its illustrations,
    // always active (a status instead of a toggle), its toggles, the SDK link (other groups, when
    // the data gives them SDKs: hasFooterLinks).
    val hasLegal: Boolean get() = type?.startsWith("IAB") == true
    val hasSecondary: Boolean get() = showIabIllustration
    val hasFilter: Boolean get() = alwaysActive
    val hasConsentOptions: Boolean get() = hasConsentOptOut == true
    val hasLegIntOptions: Boolean get() = hasLegIntOptOut == true
    val showFooter: Boolean get() = !hasLegal
}

/** The texts of a vendor's details. */
class ConsentDataModel(
    val useRTL: Boolean, val isIab2v2Enabled: Boolean, val vendorPolicyText: String, val legIntClaimText: String,
    val consentPurposes: String, val legitimateInterestPurposesText: String, val specialPurposes: String,
    val specialFeatures: String, val features: String, val lifespanVendorData: String, val lifespanDayData: String,
    val lifespanDaysData: String, val lifespanMonthData: String, val lifespanMonthsData: String, val disclosureTitle: String,
    val nonCookieAccess: String, val storagePurposeTextData: String, val storageDomainTextData: String,
    val identifierText: String, val identifierTypeText: String, val dataRetentionPeriodText: String,
    val dataDeclarationTextData: String, val dataStdRetentionPeriodText: String, val domainsUsedText: String,
    val domainsUseText: String, val sdkListText: String, val googleVendorText: String,
    val showToggleForGoogleVendors: Boolean, var vendorListUi: com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
) {
    var consentUiProperty by ::vendorListUi
    val rtlEnabled: Boolean get() = useRTL
    val purposesTitle: String get() = consentPurposes
    val legIntPurposesTitle: String get() = legitimateInterestPurposesText
    val featuresTitle: String get() = features
    val specialFeaturesTitle: String get() = specialFeatures
    val specialPurposesTitle: String get() = specialPurposes
    val dataDeclarationTitle: String get() = dataDeclarationTextData
    val policyUrlText: String get() = vendorPolicyText
    val liPolicyUrlText: String get() = legIntClaimText
    val cookieLifespanLabelText: String get() = lifespanVendorData
    val cookieLifespanText: String get() = nonCookieAccess
    val disclosureLabelText: String get() = disclosureTitle
    /** Data retention is a field of the IAB 2.2 template. */
    val isRetentionAvailable: Boolean get() = isIab2v2Enabled
    val retentionText: String get() = dataRetentionPeriodText
    val retentionLabel: String get() = dataStdRetentionPeriodText
    val unitLabel: String get() = lifespanDaysData
    // As the TV vendor details read it: the page's style, the notices' titles.
    val uiProperty: com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty get() = vendorListUi
    val policyUrl: String get() = vendorPolicyText
    val privacyUrl: String get() = vendorPolicyText
    val legIntUrl: String get() = legIntClaimText
}
