// Stand-in for the consent SDK's core (README, "Stand-ins"): the key listener of the preference
// centre's sheet (kind 25), which is neither cancelable nor closed by a touch outside: the back key
// closes it.
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment

class DialogKeyListener(val fragment: DialogFragment, val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        fragment.dismiss()
        return true
    }
}
