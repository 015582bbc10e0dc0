// Stand-in for the consent SDK's core (README, "Stand-ins"): what a consent list or sheet hears:
// a chosen row, or a code to close with.
package com.lansano.otpublishers.headless.UI

interface SelectionListener {
    fun onSelectionUpdated(position: Int) {}
    fun onDismissAction(code: Int) {}
}
