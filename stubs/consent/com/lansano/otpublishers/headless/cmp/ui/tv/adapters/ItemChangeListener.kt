// Stand-in for the consent SDK's core (README, "Stand-ins"): what a TV list of purpose groups
// (TvItemAdapter) tells its screen: its items changed, a row was chosen, or a group's details
// changed its consent and legitimate interest.
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

interface ItemChangeListener {
    fun onItemsChanged()
    fun onItemSelected(position: Int)
    fun onConsentChanged(position: Int, consent: Boolean, legInt: Boolean)
}
