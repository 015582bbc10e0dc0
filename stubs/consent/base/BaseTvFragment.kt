// Stand-in for the consent SDK's core (README, "Stand-ins"): the base of the TV screens, a bottom
// sheet dialog fragment (its dialog a BottomSheetDialog); the container screen takes the button
// codes of the screens that it holds through handleButtonClick.
package base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseTvFragment : BottomSheetDialogFragment() {
    /** A screen's button code (accept all, reject all, confirm, close …); only the container acts on them. */
    open fun handleButtonClick(buttonId: Int) {}

    /** A key action that a screen's details pane hands back to its list (22 right, 24 left). */
    open fun onPurposeAction(action: Int) {}
}
