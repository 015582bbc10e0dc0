/*
 * Routes accessibility actions for the filter sheet's buttons on a TvVendorListFilterFragment,
 * with the type given at construction choosing the behaviour. Type 0 passes the owner's selected
 * purposes to its sdkListFragment and dismisses. Type 1 clears every selection and announces the
 * clear text. Any other type just dismisses. Only type 2 adds an explicit click action to its node
 * info.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import accessibility.AccessibilityUtils

class ButtonAccessibilityDelegate(private val owner: TvVendorListFilterFragment, private val type: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (type) {

            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (type) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    val purposes = owner.selectedPurposes
                    // A null selection skips the list update, but the sheet is still dismissed.
                    if (purposes != null) {
                        owner.sdkListFragment?.updatePurposes(purposes)
                    }
                    owner.dismiss()
                    return true
                }
            }

            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // The adapter selection and owner.selectedPurposes are both reset to new empty
                    // lists. A later type-0 click therefore passes an empty list to updatePurposes
                    // instead of skipping it.
                    owner.filterAdapter?.selectedItems = ArrayList()
                    owner.filterAdapter?.notifyDataSetChanged()
                    owner.selectedPurposes = ArrayList()
                    val bottomSheetDataClear = TvVendorListFilterFragment.uiProperty?.clearFiltersAnnouncement
                    // Nothing is announced when hostActivity is null, and a missing announcement
                    // text falls back to an empty string.
                    owner.hostActivity?.let {
                        AccessibilityUtils.announceText(
                            it,
                            bottomSheetDataClear ?: ""
                        )
                    }
                    return true
                }
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.dismiss()
                    return true
                }
            }
        }
        // Every type handles ACTION_CLICK itself, so only other actions reach the default
        // handling.
        return super.performAccessibilityAction(host, action, args)
    }
}
