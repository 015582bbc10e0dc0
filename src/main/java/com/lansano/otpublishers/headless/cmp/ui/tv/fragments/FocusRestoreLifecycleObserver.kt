/*
 * Restores accessibility focus to, or refreshes, the vendor detail panes of TvVendorListFragment
 * whenever the observed lifecycle resumes. The kind fixed at construction picks one of five
 * reactions, and every branch ignores events other than ON_RESUME, so an instance does nothing
 * until it is added to a lifecycle. The two detail kinds choose a target view in priority order,
 * mark it important for accessibility, and post a DelayedAccessibilityRunnable on it one second
 * later.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import strings.StringUtils

import viewsupport.DelayedAccessibilityRunnable

/**
 * Lifecycle observers used by TvVendorListFragment; each acts only on ON_RESUME.
 *
 * [IAB_VENDOR_DETAIL] / [GOOGLE_VENDOR_DETAIL] — pick the first visible card, or else the first
 *   non-empty policy link, of the detail screen and hand it to a delayed accessibility runnable.
 * [IAB_VENDOR_DETAIL_REFRESH] / [GOOGLE_VENDOR_DETAIL_REFRESH] — refresh the detail screen.
 * [VENDOR_LIST_BUTTONS] — clear focus from the reject, accept and confirm buttons.
 */
internal class FocusRestoreLifecycleObserver(
    private val fragment: TvVendorListFragment,
    private val kind: Int,
) : LifecycleEventObserver {

    companion object {
        const val IAB_VENDOR_DETAIL            = 0
        const val GOOGLE_VENDOR_DETAIL         = 1
        const val IAB_VENDOR_DETAIL_REFRESH    = 2
        const val GOOGLE_VENDOR_DETAIL_REFRESH = 3
        const val VENDOR_LIST_BUTTONS          = 4
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            IAB_VENDOR_DETAIL -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    val detailFragment = fragment.iabVendorDetailFragment
                    // updateViews runs before the checks below, so they read the visibility and
                    // text it leaves; the Google kind has no such step.
                    detailFragment.updateViews()
                    // The first match wins. If the consent card is gone and legIntCard is visible,
                    // legIntCard is chosen even when both policy links have text; if nothing
                    // matches, no runnable is posted.
                    val target: View? = when {
                        detailFragment.consentCard.visibility == View.VISIBLE -> detailFragment.consentCard
                        detailFragment.legIntCard.visibility == View.VISIBLE -> detailFragment.legIntCard
                        !StringUtils.isNullOrEmpty(detailFragment.tvPolicyUrl.text.toString()) -> detailFragment.tvPolicyUrl
                        !StringUtils.isNullOrEmpty(detailFragment.tvPolicyLiUrl.text.toString()) -> detailFragment.tvPolicyLiUrl
                        else -> null
                    }
                    if (target != null) {
                        // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES; it is set before posting, so
                        // the target is exposed to services when the runnable runs 1000 ms later.
                        target.importantForAccessibility = 1
                        target.postDelayed(DelayedAccessibilityRunnable(target, 9), 1000L)
                    }
                }
            }
            GOOGLE_VENDOR_DETAIL -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    val detailFragment = fragment.googleVendorDetailFragment
                    val target: View? = when {
                        detailFragment.consentCard.visibility == View.VISIBLE -> detailFragment.consentCard
                        !StringUtils.isNullOrEmpty(detailFragment.tvPolicyUrl.text.toString()) -> detailFragment.tvPolicyUrl
                        else -> null
                    }
                    if (target != null) {
                        target.importantForAccessibility = 1
                        target.postDelayed(DelayedAccessibilityRunnable(target, 10), 1000L)
                    }
                }
            }
            IAB_VENDOR_DETAIL_REFRESH -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    fragment.iabVendorDetailFragment.refreshViews()
                }
            }
            GOOGLE_VENDOR_DETAIL_REFRESH -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    fragment.googleVendorDetailFragment.focusFirstView()
                }
            }
            else -> {
                // VENDOR_LIST_BUTTONS and any kind outside 0 to 3 end up here; on each resume this
                // clears focus from all three buttons.
                if (event == Lifecycle.Event.ON_RESUME) {
                    fragment.rejectAllButton.clearFocus()
                    fragment.acceptAllButton.clearFocus()
                    fragment.confirmButton.clearFocus()
                }
            }
        }
    }
}
