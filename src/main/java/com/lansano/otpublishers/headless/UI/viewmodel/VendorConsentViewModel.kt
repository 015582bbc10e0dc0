/*
 * Keeps the LiveData behind a vendor list screen: theme, selected tab type, per-tab vendor filter
 * maps and per-tab parsed consent items. refreshConsentState reads the selected type and fetches
 * that tab's vendor JSON from sdk. For the iab and general tabs it narrows that JSON by the tab's
 * map when the map is non-empty. It then passes the JSON through GlideUtils.filterVendorsByName
 * with languageCode and parses it into the matching consent LiveData. Finally it hands the JSON to
 * vendorUtils and derives noVendorDeniedLiveData from that tab's items, so sdk, vendorUtils and
 * languageCode should be set before it is called.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import consent.ConsentManager

import com.bumptech.glide.GlideUtils
import com.bumptech.glide.OneTrustCmpUtils
import com.lansano.otpublishers.headless.Internal.Helper.ConsentHelper
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.UI.DataModels.UiTheme
import com.lansano.otpublishers.headless.UI.DataModels.VendorItem
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel

import org.json.JSONObject

/**
 * Holds the vendor lists, the selected vendor type and the consent state shown by the vendor list UI.
 */
class VendorConsentViewModel(
    application: Application,
    val dataProvider: ConsentManager,
) : AndroidViewModel(application) {

    val uiConfigLiveData = MutableLiveData<UiTheme>()
    /**
     * Starts at "iab", so the IAB tab is the initial selection before any caller posts another
     * type.
     */
    val selectedTypeLiveData = MutableLiveData<String>("iab")
    val noVendorDeniedLiveData = MutableLiveData<Boolean>()

    /**
     * An empty map means no narrowing: refreshConsentState then uses the tab's whole vendor list.
     */
    val iabVendorsLiveData = MutableLiveData<Map<String, Int>>(LinkedHashMap())
    val generalVendorsLiveData = MutableLiveData<Map<String, Int>>(LinkedHashMap())

    val iabConsentLiveData = MutableLiveData<List<VendorItem>>()
    val googleConsentLiveData = MutableLiveData<List<VendorItem>>()
    val generalConsentLiveData = MutableLiveData<List<VendorItem>>()

    var sdk: OTPublishersHeadlessSDK? = null
    var vendorUtils: OTVendorUtils? = null
    var themeMode: Int = 0
    var cmpConfig: CmpDataModel? = null
    var languageCode: String = ""

    /**
     * A null or empty theme colour falls back by themeMode, e.g. themeMode 11 with backgroundColor
     * "" gives "#2F2F2F", any other mode gives "#FFFFFF".
     */
    fun getBackgroundColor(): String = GlideUtils.getNonNullValue(uiConfigLiveData).backgroundColor
        ?.takeIf { it.isNotEmpty() }
        ?: if (themeMode == 11) "#2F2F2F" else "#FFFFFF"

    /**
     * Case-insensitive, so "IAB" counts as selected here even though refreshConsentState matches
     * only lowercase "iab".
     */
    fun isIabSelected(): Boolean = "iab".equals(
        GlideUtils.getNonNullValue(selectedTypeLiveData),
        ignoreCase = true,
    )

    fun refreshConsentState() {
        // The when below matches exact strings, so a type like "IAB" reaches else and no consent
        // list is updated.
        val type = selectedTypeLiveData.value

        // spotless:off
        val json = when (type) {
            "iab" -> {
                // With a non-empty map but vendorUtils null, filtered is null and the tab is
                // parsed from an empty JSONObject.
                val filtered = if (GlideUtils.getNonNullValue(iabVendorsLiveData).isNotEmpty()) {
                    vendorUtils?.getVendorsByPurpose(
                        GlideUtils.getNonNullValue(iabVendorsLiveData),
                        sdk?.getVendorListUI("iab")
                    )
                } else {
                    sdk?.getVendorListUI("iab")
                }
                (filtered?.let { GlideUtils.filterVendorsByName(false, languageCode, it, it) }
                    ?: JSONObject())
                    .also {
                        // The key name follows OneTrustCmpUtils.useConsentStatus: "consentStatus"
                        // when true, otherwise "consent"; the google tab uses the same choice.
                        iabConsentLiveData.value =
                            GlideUtils.parseConsentItems(
                                it,
                                false,
                                if (!OneTrustCmpUtils.useConsentStatus) "consent" else "consentStatus",
                                1
                            )
                    }
            }

            "general" -> {
                val filtered = if (GlideUtils.getNonNullValue(generalVendorsLiveData).isNotEmpty()) {
                    ConsentHelper.mergeVendorJson(
                        GlideUtils.getNonNullValue(generalVendorsLiveData),
                        sdk?.getVendorListUI("general")
                    )
                } else {
                    sdk?.getVendorListUI("general")
                }
                (filtered?.let { GlideUtils.filterVendorsByName(true, languageCode, it, it) }
                    ?: JSONObject())
                    .also {
                        // Unlike the iab and google tabs, this passes true, no key name and 2 to
                        // the parser.
                        generalConsentLiveData.value =
                            GlideUtils.parseConsentItems(it, true, null, 2)
                    }
            }

            "google" -> {
                val glVnd = sdk?.getVendorListUI("google")
                (glVnd?.let { GlideUtils.filterVendorsByName(false, languageCode, it, it) }
                    ?: JSONObject())
                    .also {
                        googleConsentLiveData.value =
                            GlideUtils.parseConsentItems(
                                it,
                                false,
                                if (!OneTrustCmpUtils.useConsentStatus) "consent" else "consentStatus",
                                1
                            )
                    }
            }

            else -> JSONObject()
        }
        // spotless:on

        val selectedType = selectedTypeLiveData.value
        // A null type skips both the filtered-list update and the flag, leaving
        // noVendorDeniedLiveData at its previous value.
        if (selectedType != null) {
            // An unknown type still reaches here and hands vendorUtils the empty JSONObject from
            // the else branch.
            vendorUtils?.setFilteredList(selectedType, json, true)

            // Consent state 2 is Deny: the flag is true when no vendor of the tab is denied.
            noVendorDeniedLiveData.value =
                when (selectedType) {
                    "google" ->
                        googleConsentLiveData.value?.any { it.consentState == 2 }

                    "general" ->
                        generalConsentLiveData.value?.any { it.consentState == 2 }

                    else ->
                        iabConsentLiveData.value?.any { it.consentState == 2 }
                }
                    ?.let { !it }
        }
    }

}
