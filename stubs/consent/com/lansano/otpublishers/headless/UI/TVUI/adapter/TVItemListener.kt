// Stand-in for the consent SDK's core (README, "Stand-ins"): what a TV list tells its screen: a row
// was chosen, a row took or lost the focus, the list was emptied.
package com.lansano.otpublishers.headless.UI.TVUI.adapter

interface TVItemListener {
    fun onItemSelected(position: Int)
    fun onItemFocusChanged(position: Int, isFocused: Boolean, shouldScroll: Boolean)
    fun onItemsCleared()
}
