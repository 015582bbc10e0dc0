/*
 * Handles key presses for a GroupDetailsFragment. When ButtonStyleUtils.getKeyAction maps the
 * event to DPAD_LEFT, the event is consumed: mode 0 calls toggleSelection and any other mode calls
 * toggleConsent. Every other key returns false, so default handling continues.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.KeyEvent
import android.view.View
import helpers.ButtonStyleUtils

class DpadLeftKeyListener(
    val fragment: GroupDetailsFragment,
    val mode: Int,
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                // event is asserted non-null, so a call with a null KeyEvent throws instead of
                // returning false.
                if (ButtonStyleUtils.getKeyAction(keyCode, event!!) == KeyEvent.KEYCODE_DPAD_LEFT) {
                    fragment.toggleSelection()
                    return true
                }
                return false
            }

            else -> {
                if (ButtonStyleUtils.getKeyAction(keyCode, event!!) == KeyEvent.KEYCODE_DPAD_LEFT) {
                    fragment.toggleConsent()
                    return true
                }
                return false
            }
        }
    }
}
