// Stand-in for the consent SDK's core (README, "Stand-ins"): a consent profile's settings store
// beside the default user's (the TV screens only make it).
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.SharedPreferences

class ProfilePreferenceMerger(val defaultPreferences: SharedPreferences, val profilePreferences: SharedPreferences)
