/*
 * Holds banner data in LiveData and reads consent storage for the consent UI. The two color
 * getters read the current BannerData value and fall back to a plainer field when the UI-property
 * color is null or empty. isPcDataAvailable picks a preferences store, wrapping it in
 * ProfilePreferences for the active profile when OT_ENABLE_MULTI_PROFILE is true. It returns true
 * unless the fetch-required flag is stored as false and the stored preference-center JSON is
 * judged not empty.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.e_2
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.DataModels.BannerData
import prefs.DefaultUserPrefs

import org.json.JSONObject

internal class ConsentViewModel(
    application: Application,
    private val sdk: OTPublishersHeadlessSDK,
    private val preferences: SharedPreferences
) : AndroidViewModel(application) {

    private val _data = MutableLiveData<BannerData>()
    /**
     * Exposes the same mutable instance as _data, so a value set from outside is what the getters
     * below read.
     */
    val data: MutableLiveData<BannerData> = _data

    // Get primary title
    fun getPrimaryTitle(): String? {
        // Example: a title color of "" or null returns BannerData.textColor instead. If _data has
        // no value yet, both sides are null and null is returned.
        val primaryTitle = _data.value?.otBannerUIProperty?.titleProperty?.textColor as String?
        return if (primaryTitle.isNullOrEmpty()) _data.value?.textColor else primaryTitle
    }
    // Get secondary title
    fun getSecondaryTitle(): String? {
        val secondaryTitle = _data.value?.otBannerUIProperty?.buttonProperty?.getTextColor()
        // Same fallback for the button text color, using bannerMPButtonTextColor when the button
        // property gives null or empty.
        return if (secondaryTitle.isNullOrEmpty()) _data.value?.bannerMPButtonTextColor else secondaryTitle
    }

    fun isPcDataAvailable(): Boolean {
        // Starts as true, so any path that skips the block below reports true.
        var isPreferenceDataEmpty = true
        val application: Context = getApplication()
        var consentStatusMap: String?
        var liStatusMap: String?
        var  consentPref :SharedPreferences =application.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        // In the first branch, e_2.a_3 must be set and ProfilePreferences gets 0. The second
        // branch checks OT_ENABLE_MULTI_PROFILE in the store chosen by e_2.a_3 and passes 1. With
        // the flag false in both, the default file is used as is.
        if (e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                DefaultUserPrefs(
                    application,
                    0,
                    ".OT_CMP_DEFAULT_USER"
                ).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            // A missing OT_ACTIVE_PROFILE_ID yields an empty string, which is still passed to
            // ProfilePreferences.
            val activeProfileId =
                consentPref.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(
                3,
                "OTCMP",
                "activeprofileId = $activeProfileId"
            )
            consentPref =
                ProfilePreferences(application, consentPref, activeProfileId, 0)
        } else if (com.google.android.gms.internal.play_billing.a_2.v(
                (if (e_2.a_3) DefaultUserPrefs(application, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(application, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val activeProfileId =
                consentPref.getString("OT_ACTIVE_PROFILE_ID", "")
            consentPref =
                ProfilePreferences(application, consentPref, activeProfileId, 1)
        }
        // The default of true makes a missing key count as fetch required, so the result stays
        // true.
        if (!consentPref.getBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true)) {
            val application: Context = getApplication()
            var preferenceDataJson = JSONObject()
            var litsStatusJson = JSONObject()
            // This local consentPref shadows the outer one and the profile selection is repeated
            // for it. The reads below use only this inner store.
            var  consentPref :SharedPreferences =application.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
            if (e_2.a_3 && com.google.android.gms.internal.play_billing.a_2.v(
                    DefaultUserPrefs(
                        application,
                        0,
                        ".OT_CMP_DEFAULT_USER"
                    ).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId =
                    consentPref.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(
                    3,
                    "OTCMP",
                    "activeprofileId = $activeProfileId"
                )
                consentPref =
                    ProfilePreferences(application, consentPref, activeProfileId, 0)
            } else if (com.google.android.gms.internal.play_billing.a_2.v(
                    (if (e_2.a_3) DefaultUserPrefs(application, 0, ".OT_CMP_DEFAULT_USER")
                    else DefaultUserPrefs(application, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                val activeProfileId =
                    consentPref.getString("OT_ACTIVE_PROFILE_ID", "")
                consentPref =
                    ProfilePreferences(application, consentPref, activeProfileId, 1)
            }
            consentStatusMap =
                e_2.g(consentPref, consentPref)
            liStatusMap = consentPref.getString("OT_CMP_LI_STATUS_MAP", null)
            // The status maps are parsed only to validate the stored JSON
            if (!consentStatusMap.isNullOrEmpty()) {
                // Malformed JSON makes this constructor throw JSONException, which is not caught
                // here and reaches the caller.
                JSONObject(consentStatusMap)
            }
            if (!liStatusMap.isNullOrEmpty()) {
                JSONObject(liStatusMap)
            }

            // A missing or empty OT_CMP_PC_DATA leaves preferenceDataJson as an empty JSONObject
            // for the emptiness check.
            val preferenceData = consentPref.getString("OT_CMP_PC_DATA", "")
            if (!preferenceData.isNullOrEmpty()) {
                preferenceDataJson = JSONObject(preferenceData)
            }

            isPreferenceDataEmpty = JsonUtils.isPreferenceCenterDataEmpty(
                preferenceDataJson
            )

        }
        return isPreferenceDataEmpty
    }

}
