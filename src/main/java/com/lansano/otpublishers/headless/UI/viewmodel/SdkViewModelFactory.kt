/*
 * Builds a ConsentViewModel for any requested class. It opens a shared preferences file, swaps in
 * ProfilePreferences for the active profile when the multi-profile setting is true, and hands that
 * store and an SDK instance to the view model. modelClass is never read, so the factory serves
 * only ConsentViewModel.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.e_2
import com.google.android.gms.internal.play_billing.a_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import prefs.DefaultUserPrefs

class SdkViewModelFactory(
    private val application: Application,
    private val sdk: OTPublishersHeadlessSDK?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Default store. It stays in use unless a profile branch below sets isMultiProfileEnabled.
        var sharedPreference: SharedPreferences =
            application.getSharedPreferences(
                "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
                Context.MODE_PRIVATE
            )
        var activeProfileId: String? = ""
        var isMultiProfileEnabled = false
        // Assigned only in the two branches that also set isMultiProfileEnabled to true. Reading
        // it in any other case would throw UninitializedPropertyAccessException.
        lateinit var profilePreferences: ProfilePreferences
        // Logged at level 6 on every create call, whatever the profile setting.
        OTLogger.log(
            6,
            "OTCMP",
            "OTT_DEFAULT_USER called with cmp flow, check the flow"
        )
        // The first branch requires e_2.a_3 and builds ProfilePreferences with 0. The second
        // checks the flag in the store chosen by e_2.a_3 and builds it with 1.
        if (e_2.a_3 && a_2.v(
                DefaultUserPrefs(
                    application,
                    0,
                    ".OT_CMP_DEFAULT_USER"
                ).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            activeProfileId =
                sharedPreference.getString("OT_ACTIVE_PROFILE_ID", "")
            isMultiProfileEnabled = true
            OTLogger.log(
                3,
                "OTCMP",
                "activeprofileId = $activeProfileId"
            )
            profilePreferences =
                ProfilePreferences(
                    application,
                    sharedPreference,
                    activeProfileId,
                    0
                )
        } else if (a_2.v(
                (if (e_2.a_3) DefaultUserPrefs(application, 0, ".OT_CMP_DEFAULT_USER")
                else DefaultUserPrefs(application, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            activeProfileId =
                sharedPreference.getString("OT_ACTIVE_PROFILE_ID", "")
            isMultiProfileEnabled = true
            profilePreferences =
                ProfilePreferences(
                    application,
                    sharedPreference,
                    activeProfileId,
                    1
                )
        }
        // Both checks read profilePreferences only when isMultiProfileEnabled is true, so the
        // lateinit value is always initialized when read.
        if (e_2.a_3 && isMultiProfileEnabled) {
            sharedPreference = profilePreferences
        } else if (isMultiProfileEnabled) {
            sharedPreference = profilePreferences
        }

        // A null sdk is replaced with a new OTPublishersHeadlessSDK built from the application.
        @Suppress("UNCHECKED_CAST")
        return ConsentViewModel(
            application,
            sdk ?: OTPublishersHeadlessSDK(application),
            sharedPreference
        ) as T
    }
}
