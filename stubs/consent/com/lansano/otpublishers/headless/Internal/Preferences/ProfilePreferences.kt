// Stand-in for the consent SDK's core (README, "Stand-ins"): the settings store of one consent
// profile, beside the default user's.
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

class ProfilePreferences(context: Context, defaultPreferences: SharedPreferences, profileId: String?, kind: Int) :
    SharedPreferences by context.getSharedPreferences(
        if (kind == 0) "com.lansano.otpublishers.headless.preference.OT_CMP_USER.$profileId" else "com.lansano.otpublishers.headless.preference.OTT_USER_$profileId",
        Context.MODE_PRIVATE
    )
