// Stand-in for the consent SDK's core (README, "Stand-ins"): the show listener of a vendor's details
// sheet (VendorDetailFragment, kind 24): the fragment keeps the shown sheet, which opens fully expanded.
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import accessibility.AccessibilityUtils
import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment

class DialogShowListener(val fragment: VendorDetailFragment, val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        fragment.bottomSheetDialog = dialog as BottomSheetDialog
        AccessibilityUtils.adjustDialogLayout(fragment.activity, fragment.bottomSheetDialog)
    }
}
