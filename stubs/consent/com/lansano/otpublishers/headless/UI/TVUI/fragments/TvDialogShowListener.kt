// Stand-in for the consent SDK's core (README, "Stand-ins"): the show listener of the TV screens'
// dialogs in the kinds that they pass (27 a group's details, 29 the QR code): the sheet opens fully
// expanded and only the dialog's key listener (TvDialogKeyListener) closes it.
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.content.DialogInterface
import base.BaseTvFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

class TvDialogShowListener(private val owner: BaseTvFragment, private val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }
}
