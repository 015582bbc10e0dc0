// Stand-in for the consent SDK's core (README, "Stand-ins"): the names of the consent profiles.
package com.lansano.otpublishers.headless.Internal.profile

import android.content.Context

class ProfileNameResolver(val context: Context) {
    fun profileNameFor(profileId: String?): String? = profileId?.takeIf { it.isNotEmpty() }
    fun defaultProfileName(): String = "default"
    fun resolveProfileName(profileId: String?): String? = profileNameFor(profileId)
    fun getDefaultProfileName(): String = defaultProfileName()
    fun getProfileName(profileId: String?): String? = profileNameFor(profileId)
}
