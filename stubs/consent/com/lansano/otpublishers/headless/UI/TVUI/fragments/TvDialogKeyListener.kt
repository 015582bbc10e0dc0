// Stand-in for the consent SDK's core (README, "Stand-ins"): the key listener of the TV screens'
// dialogs in the kinds that they pass: the remote's back key, when let go, closes a group's details
// (26: its states go back to the preference centre) or the QR code (27).
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import base.BaseTvFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.GroupDetailsFragment

class TvDialogKeyListener(private val owner: BaseTvFragment, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        if (kind == 26) (owner as GroupDetailsFragment).saveAndDismiss() else owner.dismiss()
        return true
    }
}
