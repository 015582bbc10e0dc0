/*
 * Handles key presses for three kinds of TV dialog, and the owner fragment is cast to the type
 * that kind selects. Kinds 0 and 1 dismiss on release of the back key. Any other kind leaves the
 * decision to ButtonStyleUtils.getKeyAction. Passing an owner that does not match its kind throws
 * ClassCastException on the first key event.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import base.BaseTvFragment
import helpers.ButtonStyleUtils

class DialogKeyListener(
    @JvmField val owner: BaseTvFragment,
    @JvmField val kind: Int,
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Each branch returns true only when it dismisses the dialog, so every other key falls
        // through to the dialog's default handling.
        return when (kind) {
            0 -> {
                val f = owner as TVIllustrationDialogFragment
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    f.dismiss()
                    true
                } else {
                    false
                }
            }
            1 -> {
                val f = owner as TvVendorListFilterFragment
                // Reads the key from event.keyCode rather than the keyCode parameter. Back
                // key-down returns false, and only the matching key-up dismisses.
                return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        f.dismiss()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            else -> {
                // Any kind other than 0 or 1 takes this branch, not just 2.
                val f = owner as TvVendorListFragment
                // A getKeyAction result of 23 dismisses the list after excluding the back
                // control from accessibility, so it is not announced while closing.
                if (ButtonStyleUtils.getKeyAction(keyCode, event) == 23) {
                    f.backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
                    f.dismiss()
                    return true
                }
                return false
            }
        }
    }
}
