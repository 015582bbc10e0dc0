/*
 * Runs focus work for the TV consent banner, posted as a `Runnable` so it executes after layout.
 * Kind 0 measures the banner text against the scroll view and sets `focusEnabled`. It then rewires
 * `nextFocus*` ids on the close, QR, title and action buttons, choosing targets by button layout,
 * URL presence and whether an accessibility manager is returned. It decides whether the scroll
 * view and the fragment's `focusableViews` can take focus. Those views get `TvBannerFocusListener`
 * kind 3, which records the focused `TextView` in `firstFocusedDetailViewItem`. Every other kind
 * moves focus back to that remembered item. Kind 0 must therefore have run, and an item must have
 * been focused, before the other kinds can succeed.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.R

/**
 * `kind` selects the job: 0 wires focus, and any other value refocuses the remembered detail item.
 */
class TvBannerFocusTask(private val fragment: OTBannerTVFragment, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Determine if scrolling is needed based on content height
                fragment.focusEnabled = calculateBannerContentHeight() > fragment.nestedScrollView.height

                val activity = fragment.getActivity()
                if (activity != null) {
                    // Check if URLs are present
                    val isUrlPresent = fragment.uiProperty?.colorValuePair?.value.let {
                        it != null && it.contains("href")
                    }

                    // Check if accessibility mode is enabled
                    val accessibilityManager = fragment.accessibilityHelper?.getAccessibilityManager(activity)

                    // A non-null accessibility manager alone forces this flag true, so every later
                    // check of it is true whenever a manager exists.
                    val focusNeedsScrollableContainer = fragment.focusEnabled || isUrlPresent || accessibilityManager != null

                    // Without an accessibility manager, scrollable or linked text makes left from
                    // the close controls enter the detail fragment.
                    if (fragment.accessibilityHelper!!.getAccessibilityManager(activity) == null) {
                        if (fragment.focusEnabled || isUrlPresent) {
                            fragment.btnCloseText.nextFocusLeftId = R.id.ot_banner_detail_fragment
                            fragment.bannerClose.nextFocusLeftId = R.id.ot_banner_detail_fragment
                        }
                    }

                    if (fragment.accessibilityHelper!!.getAccessibilityManager(activity) == null) {
                        // Otherwise left from the close controls points at themselves, so the key
                        // press keeps focus where it is.
                        if (!fragment.focusEnabled && !isUrlPresent) {
                            fragment.btnCloseText.nextFocusLeftId = fragment.btnCloseText.id
                            fragment.bannerClose.nextFocusLeftId = fragment.bannerClose.id
                        }
                    }

                    // With an accessibility manager, left goes to the policy text and up is pinned
                    // to the close control itself.
                    if (accessibilityManager != null) {
                        fragment.btnCloseText.nextFocusLeftId = R.id.tv_banner_policy
                        fragment.bannerClose.nextFocusLeftId = R.id.tv_banner_policy
                        fragment.btnCloseText.nextFocusUpId = fragment.btnCloseText.id
                        fragment.bannerClose.nextFocusUpId = fragment.bannerClose.id
                    }

                    if (accessibilityManager != null && fragment.isQrCodeVisible) {
                        if (focusNeedsScrollableContainer) {
                            fragment.qrCodeLyt.nextFocusLeftId = R.id.ot_banner_detail_fragment
                        }
                        // Pointing right at itself stops focus leaving the QR layout to the right.
                        fragment.qrCodeLyt.nextFocusRightId = fragment.qrCodeLyt.id
                    }

                    if (accessibilityManager != null && focusNeedsScrollableContainer) {
                        fragment.tvBannerTitle.nextFocusForwardId = R.id.ot_banner_detail_fragment
                        fragment.tvBannerTitle.nextFocusDownId = R.id.ot_banner_detail_fragment
                    }

                    if (fragment.isBottomButtonLayout) {
                        // Each call receives whether an earlier button was already linked
                        val isAcceptLinked = OTBannerTVFragment.linkBottomButtonFocus(fragment.btnAcceptTV, false)
                        val isRejectLinked = OTBannerTVFragment.linkBottomButtonFocus(fragment.btnRejectTV, isAcceptLinked)
                        val isManagePrefLinked = OTBannerTVFragment.linkBottomButtonFocus(fragment.btnManagePrefTV, isRejectLinked)
                        OTBannerTVFragment.linkBottomButtonFocus(fragment.btnVendorListLinkTV, isManagePrefLinked)

                        fragment.btnVendorListLinkTV.apply {
                            // Only the rightmost visible button, checked from vendor list down to
                            // accept, gets right pinned to itself. For example, with the vendor
                            // link hidden and manage visible, manage is pinned.
                            if (visibility == View.VISIBLE) {
                                nextFocusRightId = id
                            } else if (fragment.btnManagePrefTV.visibility == View.VISIBLE) {
                                fragment.btnManagePrefTV.nextFocusRightId = fragment.btnManagePrefTV.id
                            } else if (fragment.btnRejectTV.visibility == View.VISIBLE) {
                                fragment.btnRejectTV.nextFocusRightId = fragment.btnRejectTV.id
                            } else if (fragment.btnAcceptTV.visibility == View.VISIBLE) {
                                fragment.btnAcceptTV.nextFocusRightId = fragment.btnAcceptTV.id
                            }
                        }

                        // Down and forward from the close controls go into the detail fragment
                        // when it needs focus. Without an accessibility manager they go to the top
                        // policy text instead.
                        if (focusNeedsScrollableContainer && !fragment.isQrCodeVisible) {
                            fragment.closeIconText.nextFocusDownId = R.id.ot_banner_detail_fragment
                            fragment.btnCloseText.nextFocusDownId = R.id.ot_banner_detail_fragment
                            fragment.bannerClose.nextFocusDownId = R.id.ot_banner_detail_fragment
                            fragment.btnCloseText.nextFocusForwardId = R.id.ot_banner_detail_fragment
                            fragment.bannerClose.nextFocusForwardId = R.id.ot_banner_detail_fragment
                            fragment.closeIconText.nextFocusForwardId = R.id.ot_banner_detail_fragment
                        } else if (fragment.accessibilityHelper!!.getAccessibilityManager(activity) == null) {
                            fragment.btnCloseText.nextFocusDownId = R.id.tv_banner_policy_top
                            fragment.bannerClose.nextFocusDownId = R.id.tv_banner_policy_top
                            fragment.btnCloseText.nextFocusForwardId = R.id.tv_banner_policy_top
                            fragment.bannerClose.nextFocusForwardId = R.id.tv_banner_policy_top
                        } else if (accessibilityManager != null && !fragment.isQrCodeVisible) {
                            fragment.closeIconText.nextFocusDownId = R.id.tv_banner_policy_top
                            fragment.btnCloseText.nextFocusDownId = R.id.tv_banner_policy_top
                            fragment.bannerClose.nextFocusDownId = R.id.tv_banner_policy_top
                            fragment.btnCloseText.nextFocusForwardId = R.id.tv_banner_policy_top
                            fragment.bannerClose.nextFocusForwardId = R.id.tv_banner_policy_top
                            fragment.closeIconText.nextFocusForwardId = R.id.tv_banner_policy_top
                        }

                        // With a visible QR code under an accessibility manager, down from the QR
                        // layout goes to the top policy text.
                        if (accessibilityManager != null && fragment.isQrCodeVisible) {
                            fragment.qrCodeLyt.nextFocusDownId = R.id.tv_banner_policy_top
                        }
                    } else {
                        // Link the buttons' focus one after another
                        val lastFocusLinkableButton = OTBannerTVFragment.linkButtonFocus(
                            fragment.btnAcceptTV,
                            fragment.btnAcceptTV,
                            focusNeedsScrollableContainer
                        )
                        val lastFocusLinkableButton2 = OTBannerTVFragment.linkButtonFocus(
                            fragment.btnRejectTV,
                            lastFocusLinkableButton,
                            focusNeedsScrollableContainer
                        )
                        val lastFocusLinkableButton3 = OTBannerTVFragment.linkButtonFocus(
                            fragment.btnManagePrefTV,
                            lastFocusLinkableButton2,
                            focusNeedsScrollableContainer
                        )
                        val lastFocusLinkableButton4 = OTBannerTVFragment.linkButtonFocus(
                            fragment.btnVendorListLinkTV,
                            lastFocusLinkableButton3,
                            focusNeedsScrollableContainer
                        )
                        // When an accessibility manager exists and the QR code shows, the QR
                        // layout, not the last button, has down pinned to itself.
                        if (fragment.isQrCodeVisible) {
                            if (fragment.accessibilityHelper!!.getAccessibilityManager(activity) != null) {
                                fragment.qrCodeLyt.nextFocusDownId = fragment.qrCodeLyt.id
                            } else {
                                lastFocusLinkableButton4.apply {
                                    nextFocusForwardId = id
                                    nextFocusDownId = id
                                }
                            }
                        } else {
                            lastFocusLinkableButton4.apply {
                                nextFocusForwardId = id
                                nextFocusDownId = id
                            }
                        }
                    }
                }

                // Check if the close button should be focused
                fragment.closeButtonFocused = fragment.uiProperty?.closeButtonProperty?.let {
                    if (it.isVisible == 0) {
                        true
                    } else {
                        val isBackBtn = it.buttonProperty?.type() == 0
                        if (isBackBtn) {
                            true
                        } else {
                            val buttonText = it.buttonProperty?.text
                            java.lang.Boolean.parseBoolean(buttonText)
                        }
                    }
                } ?: false

                // Recomputed here because the earlier values live only inside the activity-null
                // check and this part runs even without an activity.
                val isUrlPresent = fragment.uiProperty?.colorValuePair?.value?.contains("href") == true
                val isAccessibilityEnabled = fragment.getActivity()?.let {
                    fragment.accessibilityHelper?.getAccessibilityManager(it)
                }

                // Short text with no URL and no focused close button leaves the scroll view out of
                // focus navigation, so D-pad moves stay on the buttons.
                if (!fragment.closeButtonFocused && !fragment.focusEnabled && !isUrlPresent) {
                    OTLogger.log(3, "OTTVBanner", "Banner content is not scrollable, setting focus to button layout ${fragment.closeButtonFocused}")
                    fragment.nestedScrollView.isFocusable = false
                    fragment.nestedScrollView.isFocusableInTouchMode = false
                } else if (fragment.focusEnabled || isUrlPresent || isAccessibilityEnabled != null) {
                    fragment.nestedScrollView.isFocusable = true
                    fragment.nestedScrollView.isFocusableInTouchMode = true

                    // Each non-null focusable detail view is made focusable and given a kind 3
                    // listener, which is how `firstFocusedDetailViewItem` gets set.
                    fragment.focusableViews.asReversed().forEach {
                        it?.apply {
                            isFocusable = true
                            isFocusableInTouchMode = true
                            onFocusChangeListener = TvBannerFocusListener(fragment, TvBannerFocusListener.TV_BANNER_SHOW_PREFERENCE_CENTER_BUTTON)
                        }
                    }
                }
            }
            1 -> {
                // The accessibility event is sent after the focus request so the focus change is
                // announced.
                fragment.firstFocusedDetailViewItem.requestFocus()
                fragment.firstFocusedDetailViewItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            else -> {
                // Any kind other than 0 and 1 does the same as kind 1.
                fragment.firstFocusedDetailViewItem.requestFocus()
                fragment.firstFocusedDetailViewItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    /**
     * `measuredHeight` is 0 until a view has been measured, so this result is only meaningful
     * after layout.
     */
    private fun calculateBannerContentHeight(): Double {
        // Sum up the measured heights of the banner texts and scale them by the font scale
        val descriptionContentHeight =
            fragment.iabDesc.measuredHeight + fragment.tvBannerDesc.measuredHeight
        val titleContentHeight =
            fragment.tvBannerTitle.measuredHeight + fragment.iabTitle.measuredHeight
        val bannerContentHeight =
            fragment.bannerDescriptionTextAfterDPD.measuredHeight + fragment.bannerDescriptionTextAfterTitle.measuredHeight + fragment.bannerDescriptionTextAfterDesc.measuredHeight
        val totalContentHeight = bannerContentHeight + descriptionContentHeight + titleContentHeight
        // Multiplying by `fontScale` turns the sum into a `Double`, which is compared with the
        // scroll view's integer height.
        return totalContentHeight.toDouble() * fragment.resources.configuration.fontScale
    }
}
