/*
 * Sets up the preference-center bottom sheet when it appears. It stores the shown dialog on the
 * owning fragment and, when a flag and fragment.uiUtils allow, applies accessibility settings. It
 * then blocks cancelling, titles the sheet from the fragment's UI property, makes the sheet
 * container's background fully transparent and installs a key listener.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.UI.TVUI.fragments.DialogKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import accessibility.AccessibilityUtils

/** Runs when the bottom sheet dialog of [PreferenceCenterFragment] is shown. */
class BottomSheetShowListener(
    val fragment: PreferenceCenterFragment,
    val dialog: Dialog,
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // The cast throws ClassCastException if the shown dialog is not a BottomSheetDialog. Every
        // later step goes through this stored field, so it must be assigned first.
        fragment.bottomSheetDialog = di as BottomSheetDialog
        if (JsonUtils.isEnabled(fragment.activity, "OT_PConCreateDialog") && fragment.uiUtils != null) {
            AccessibilityUtils.applyDialogSettings(fragment.requireActivity(), fragment.bottomSheetDialog)
        }
        // These two calls stop the sheet from being cancelled by the back key or by a tap outside
        // it.
        fragment.bottomSheetDialog.setCancelable(false /* cancelable */)
        fragment.bottomSheetDialog.setCanceledOnTouchOutside(false /* canceledOnTouchOutside */)
        val uiProperty: PreferenceCenterProperty? = fragment.uiProperty
        // When the fragment has no UI property, the sheet is left without a title.
        if (uiProperty != null) {
            fragment.bottomSheetDialog.setTitle(uiProperty.title)
        }
        (dialog.findViewById(com.lansano.otpublishers.headless.R.id.design_bottom_sheet) as FrameLayout).setBackgroundColor(Color.parseColor("#00000000"))
        fragment.bottomSheetDialog.setOnKeyListener(DialogKeyListener(fragment, 25))
    }
}
