/*
 * Groups the labels, colour strings and nested style objects for an SDK list screen into one
 * immutable value.
 */
package com.lansano.otpublishers.headless.UI.DataModels

import textproperty.ColorValuePair
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.UI.UIProperty.SearchBarProperty

/**
 * Text items come as ColorValuePair values, and search and filter styling come as their own
 * property objects; only the colour strings and the PreferenceCenterProperty may be null.
 */
data class SDKListData(
    val showSdkDescription: Boolean,
    val backButtonColor: String?,
    val backgroundColor: String?,
    val filterOnColor: String?,
    val filterOffColor: String?,
    val dividerColor: String?,
    val toggleThumbColorOn: String?,
    val toggleThumbColorOff: String?,
    val toggleTrackColor: String?,
    val consentLabel: String,
    val summaryTitle: ColorValuePair,
    val summaryDescription: ColorValuePair,
    val searchBarProperty: SearchBarProperty,
    val allowAllToggleTextProperty: ColorValuePair,
    val otSdkListUIProperty: FilterUIProperty,
    val otPCUIProperty: PreferenceCenterProperty?,
)
