/*
 * Configures each bottom-sheet dialog of the TV fragments as it appears, with the type given at
 * construction choosing the feature key and the title. Every branch casts the dialog to
 * BottomSheetDialog. When JsonUtils reports the branch's feature key as enabled for the owner's
 * activity, it adjusts the dialog layout through AccessibilityUtils. It then makes the dialog
 * impossible to dismiss with back or an outside touch. Types 0 and 3 take their titles from static
 * data on TvVendorListFilterFragment, and the default type takes it from the owner's vendor list
 * property. Types 1 and 2 set no title.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.DialogInterface
import accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import base.BaseTvFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import textproperty.ColorValuePair

class DialogOnShowListener(private val owner: BaseTvFragment, private val type: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if this listener is attached to any other
                // kind of dialog.
                val dialog = dialogInterface as BottomSheetDialog
                if (JsonUtils.isFeatureEnabled(owner.activity,
                        "OT_PConCreateDialog")) {
                    AccessibilityUtils.updateDialogLayout(owner.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                // A null filterProperty gives the dialog a null title.
                dialog.setTitle(TvVendorListFilterFragment.filterProperty?.title)
            }

            1 -> {
                val dialog = dialogInterface as BottomSheetDialog
                if (JsonUtils.isFeatureEnabled(owner.activity,
                        "OT_SDK_LISTonCreateDialog")) {
                    AccessibilityUtils.updateDialogLayout(owner.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            2 -> {
                val dialog = dialogInterface as BottomSheetDialog
                if (JsonUtils.isFeatureEnabled(owner.activity,
                        "OT_PConCreateDialog")) {
                    AccessibilityUtils.updateDialogLayout(owner.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            3 -> {
                val dialog = dialogInterface as BottomSheetDialog
                if (JsonUtils.isFeatureEnabled(owner.activity,
                        "OT_PConCreateDialog")) {
                    AccessibilityUtils.updateDialogLayout(owner.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                // The title comes from the shared pcUiData; if that is null, the title is null.
                dialog.setTitle(TvVendorListFilterFragment.pcUiData?.detailsTitle)
            }
            else -> {
                val dialog = dialogInterface as BottomSheetDialog
                if (JsonUtils.isFeatureEnabled(owner.activity,
                        "OT_VENDOR_LISTonCreateDialog")) {
                    AccessibilityUtils.updateDialogLayout(owner.requireActivity(), dialog)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)

                // This cast assumes the default type is used only with TvVendorListFragment and
                // throws for any other owner.
                val listProperty = (owner as TvVendorListFragment).vendorListProperty
                // The header's titleValue must be a ColorValuePair or null, and its value becomes
                // the first half of the title.
                val arg1 = (listProperty?.header?.titleValue as ColorValuePair?)?.value
                val arg2 = listProperty?.listTitle
                // String.format prints null arguments as "null". For example, a header value
                // "Vendors" with a null listTitle gives "Vendors - null".
                val titleString = String.format("%s - %s", *arrayOf<Any?>(arg1, arg2))
                dialog.setTitle(titleString)
            }
        }
    }
}
