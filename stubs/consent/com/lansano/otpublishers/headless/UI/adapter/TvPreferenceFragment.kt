// Stand-in for the consent SDK's core (README, "Stand-ins"): the preference centre as its list
// sheets see it: its groups to refresh, an action code (1: close, 3: a fresh vendor list).
package com.lansano.otpublishers.headless.UI.adapter

interface TvPreferenceFragment {
    fun updateGroups()
    fun handleAction(i: Int)
}
