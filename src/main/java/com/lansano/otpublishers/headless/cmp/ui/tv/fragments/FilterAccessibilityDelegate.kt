/*
 * Handles accessibility clicks on the three buttons of the vendor-list filter dialog, chosen by
 * kind. Kind 0 pushes the dialog's selected filters into the vendor list fragment, refreshes that
 * list and closes the dialog. Kind 1 clears the selection in the dialog and its adapter, announces
 * this, and leaves the dialog open. Any other kind just closes the dialog. Only kind 2 adds an
 * explicit click action to its node info.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import accessibility.AccessibilityUtils

class FilterAccessibilityDelegate(
    private val fragment: TvVendorListFilterFragment,
    private val kind: Int
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (kind) {
            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (kind) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // A null selection or a null vendor list fragment skips the whole update, but
                    // the dialog is still dismissed below.
                    fragment.selectedFilters?.let { f ->
                        fragment.vendorListFragment?.let { vl ->
                            vl.isPurposeFilterEnabled = f.isNullOrEmpty().not()
                            vl.purposeFilters = f
                            vl.pcProperty?.buttonProperty?.let { vl.applyFocusState(false, vl.filterButton, it) }
                            vl.iabVendorAdapter?.let { it.hasActiveFilters = f.isNullOrEmpty().not() }
                            // The filter map is set before refreshVendors so the refresh uses the
                            // new selection. The position is reset to 0 before
                            // notifyDataSetChanged redraws the list.
                            vl.iabVendorAdapter?.filterMap = f
                            vl.iabVendorAdapter?.refreshVendors()
                            vl.iabVendorAdapter?.selectedPosition = 0
                            vl.iabVendorAdapter?.notifyDataSetChanged()
                            vl.filterButton.isSelected = vl.isFilterSelected(vl.filterButton)
                            // A JSONException from loading the vendors is caught, so the dismiss
                            // still runs.
                            try {
                                vl.loadIabVendors()
                            } catch (e: org.json.JSONException) {
                                com.google.android.gms.internal.play_billing.a_2.s("error while setting first vendor detail,err ", e, android.util.Log.ERROR, "TVVendorList")
                            }
                        }
                    }
                    fragment.dismiss()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.filterAdapter?.let { adapter ->
                        adapter.selectedFilters = HashMap(HashMap<String, String>())
                    }
                    fragment.filterAdapter?.notifyDataSetChanged()
                    // The fragment's own selection is replaced too, so a later apply click passes
                    // an empty map and turns filtering off.
                    fragment.selectedFilters =
                        HashMap<String, String>()
                    fragment.hostActivity?.let {
                        TvVendorListFilterFragment.pcProperty?.clearAnnouncement?.let { it1 ->
                            AccessibilityUtils.announceText(
                                it,
                                it1
                            )
                        }
                    }
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.dismiss()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
