/*
 * Routes D-pad focus around the TV consent banner when a watched view gains focus, choosing what
 * to do from the `kind` value given at construction. Every branch acts only on focus gain, reading
 * and writing state on the shared `OTBannerTVFragment`: `lastFocusedButton`,
 * `pendingFocusRequest`, `firstFocusedDetailViewItem` and the close, QR and scroll views. For the
 * allow/reject kind, focus goes to a close control, straight to the scroll view, or to a
 * `TvBannerFocusTask` posted on the scroll view that later refocuses the remembered detail item.
 * Views wired with kind 3 feed that memory by recording themselves whenever they take focus.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * `kind` is fixed per instance and compared against the companion constants, so one listener class
 * serves several views with different forwarding rules.
 */
class TvBannerFocusListener(private val fragment: OTBannerTVFragment, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            TV_BANNER_DETAIL_PAGE_FRAGMENT -> {
                if (hasFocus) {
                    OTLogger.log(3, "OTBannerTVFragment", "Forwarding focus from Banner detail page.")
                    // Focus landing on the detail page is handed back to whichever button the
                    // fragment last remembered.
                    fragment.requestFocusOnButton(fragment.lastFocusedButton)
                }
            }
            TV_BANNER_ALLOW_ALL_REJECT_ALL -> {
                if (hasFocus) {
                    OTLogger.log(3, "OTBannerTVFragment", "Moving focus from outside the button view")
                    // On the bottom-button layout, focus first prefers a close control when the
                    // banner text needs no inner navigation.
                    if (fragment.isBottomButtonLayout) {
                        // Handle focus movement for bottom button layout

                        if (!fragment.focusEnabled) {
                            val url = fragment.uiProperty?.colorValuePair?.value
                            // A URL counts as present only when the colour pair value contains
                            // "href"; a null value counts as no URL.
                            val isUrlPresent = url != null && url.contains("href")

                            if (!isUrlPresent) {
                                val isMSS =
                                    fragment.accessibilityHelper?.getAccessibilityManager(fragment.getActivity()!!) != null

                                if (!isMSS) {
                                    // `bannerClose` is tried before `btnCloseText`; the early
                                    // return skips the scroll-view step below even when neither is
                                    // visible and nothing takes focus.
                                    if (fragment.bannerClose.visibility == View.VISIBLE) {
                                        fragment.bannerClose.requestFocus()
                                    } else if (fragment.btnCloseText.visibility == View.VISIBLE) {
                                        fragment.btnCloseText.requestFocus()
                                    }
                                    return
                                }
                            }
                        }

                        // `pendingFocusRequest` is consumed once, so the next focus gain takes the
                        // posted path.
                        if (fragment.pendingFocusRequest) {
                            fragment.pendingFocusRequest = false // Reset the flag
                            fragment.nestedScrollView.requestFocus()
                        } else {
                            // Post the focus request on the NestedScrollView
                            fragment.nestedScrollView.post(TvBannerFocusTask(fragment, 2))
                        }
                    } else {
                        // Handle focus when the buttons are not in the bottom layout
                        if (fragment.pendingFocusRequest) {
                            fragment.pendingFocusRequest = false // Reset the flag
                            fragment.nestedScrollView.requestFocus()
                        } else {
                            // Post the focus request on the NestedScrollView
                            fragment.nestedScrollView.post(TvBannerFocusTask(fragment, 1))
                        }
                    }
                }
            }
            TV_BANNER_ATTACHING_AGAIN -> {
                if (hasFocus) {
                    OTLogger.log(3, "OTBannerTVFragment", "Forwarding focus to right side of banner view.")
                    // The QR layout wins only on the bottom layout with a non-null accessibility
                    // manager and a visible QR code.
                    if (fragment.isBottomButtonLayout &&
                        fragment.getActivity()?.let { fragment.accessibilityHelper?.getAccessibilityManager(it) } != null &&
                        fragment.isQrCodeVisible
                    ) {
                        fragment.qrCodeLyt.requestFocus()
                    } else if (fragment.isBottomButtonLayout && fragment.isCloseButtonVisible) {
                        // Here `btnCloseText` is checked before `bannerClose`, the reverse of the
                        // allow/reject branch.
                        if (fragment.btnCloseText.visibility == View.VISIBLE) {
                            fragment.btnCloseText.requestFocus()
                        } else if (fragment.bannerClose.visibility == View.VISIBLE) {
                            fragment.bannerClose.requestFocus()
                        }
                    } else {
                        fragment.requestFocusOnButton(fragment.lastFocusedButton)
                    }
                }
            }
            else -> {
                if (hasFocus) {
                    // Kind 3 and any other unlisted value land here; the cast requires every view
                    // given this listener to be a `TextView`.
                    fragment.firstFocusedDetailViewItem = view as TextView
                }
            }
        }
    }

    /**
     * The constant values 1 and 2 also appear as `TvBannerFocusTask` kinds, but that class reads
     * its own numbers and not these constants.
     */
    companion object {
        const val TV_BANNER_DETAIL_PAGE_FRAGMENT = 0

        const val TV_BANNER_ALLOW_ALL_REJECT_ALL = 2
        const val TV_BANNER_ATTACHING_AGAIN = 1
        /**
         * No branch of the `when` matches 3, so views built with it take the `else` path and
         * record themselves as the first focused detail item.
         */
        const val TV_BANNER_SHOW_PREFERENCE_CENTER_BUTTON = 3
    }
}
