package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.view.View

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

import viewsupport.DelayedAccessibilityRunnable

/**
 * OnFocusChangeListener used by TvVendorListFragment to forward focus when a view gains it.
 *
 * [RV]: scrolls the vendor list to the saved position and forwards focus to that item after 500ms.
 * [BTN_ACCEPT_ALL] / [RV_ITEM]: forward focus to the last focused item.
 * [PREF_FILTER]: hands the button of the current alphabet filter to a delayed accessibility
 *   runnable after 300ms.
 */
internal class ForwardFocusListener(
    private val fragment: TvVendorListFragment,
    private val kind: Int,
) : View.OnFocusChangeListener {

    companion object {
        const val RV = 0
        const val BTN_ACCEPT_ALL = 1
        const val RV_ITEM       = 2
        const val PREF_FILTER   = 3
    }

    /**
     * Losing focus does nothing; every kind acts only when focus is gained.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        when (kind) {
            RV -> {
                OTLogger.log(
                    Log.DEBUG,
                    "TVVendorList",
                    "Forwarding focus to last RV item, called from details and subgroup list items.",
                )
                val rv = fragment.vendorRecyclerView
                // Scrolling first lets the saved item be laid out before the runnable posted 500ms
                // later reaches it.
                rv.scrollToPosition(fragment.vendorPosition)
                // The saved item takes focus and is announced (role 28 of app/dispatch/SwitchRunnable2,
                // which stays out of the build).
                rv.postDelayed({
                    rv.layoutManager?.findViewByPosition(fragment.vendorPosition)?.let {
                        it.requestFocus()
                        it.sendAccessibilityEvent(8)
                    }
                }, 500L)
            }
            BTN_ACCEPT_ALL -> {
                OTLogger.log(
                    Log.DEBUG,
                    "TVVendorList",
                    "Forwarding focus to last focused item, called from Button section.",
                )
                // The flag is set before openVendorDetailFromBack is called.
                fragment.isDetailVisible = true
                fragment.openVendorDetailFromBack()
            }
            RV_ITEM -> {
                OTLogger.log(
                    Log.DEBUG,
                    "TVVendorList",
                    "Forwarding focus to last focused item, called from RV item section.",
                )
                fragment.isDetailVisible = true
                fragment.openVendorDetailFromBack()
            }
            else -> {
                OTLogger.log(
                    Log.DEBUG,
                    "TVVendorList",
                    "Forwarding focus to last focused item in filter section.",
                )
                // Keys match the ones passed to onFilterToggled; any other value, including no
                // filter, forwards nothing.
                val filterView: View? = when (fragment.currentFilter) {
                    "A_F" -> fragment.filterAfButton
                    "G_L" -> fragment.filterGlButton
                    "M_R" -> fragment.filterMrButton
                    "S_Z" -> fragment.filterSzButton
                    else  -> null
                }
                if (filterView != null) {
                    // A value of 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES, so the filter button
                    // can take accessibility focus when the runnable runs 300ms later.
                    filterView.importantForAccessibility = 1
                    filterView.postDelayed(DelayedAccessibilityRunnable(filterView, 11), 300L)
                }
            }
        }
    }
}
