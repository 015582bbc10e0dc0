/*
 * Maps a small integer kind to one preference-center button action, which runs when the object is
 * invoked with no arguments. Most kinds forward a numeric code to the fragment's
 * tvConsentFragment2, and kinds 3 and 4 close the screen through ButtonStyleUtils with a named
 * action string. Every branch returns true, even when the target fragment or activity is null and
 * nothing happens.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import helpers.ButtonStyleUtils

class ButtonActionLambda(
    private val fragment: PreferenceCenterFragment,
    private val kind: Int
) : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        // Kinds 0, 1 and 2 send codes 21, 22 and 14. Any kind outside 0 to 4 falls to the else
        // branch and sends 23, so an unexpected kind still triggers a click code.
        return when (kind) {
            0 -> {
                fragment.tvConsentFragment2?.handleButtonClick(21)
                true
            }
            1 -> {
                fragment.tvConsentFragment2?.handleButtonClick(22)
                true
            }
            2 -> {
                fragment.tvConsentFragment2?.handleButtonClick(14)
                true
            }
            3 -> {
                fragment.activity?.let {
                    ButtonStyleUtils.dismissWithAction(
                        it,
                        fragment.sdk,
                        fragment.eventListener,
                        "PREFERENCE_CENTER_CONTINUE_WITHOUT_ACCEPTING",
                        com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils.getInstance()
                    )
                }
                true
            }
            4 -> {
                fragment.activity?.let {
                    ButtonStyleUtils.dismissWithAction(
                        it,
                        fragment.sdk,
                        fragment.eventListener,
                        "PREFERENCE_CENTER_CLOSE",
                        com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils.getInstance()
                    )
                }
                true
            }
            else -> {
                fragment.tvConsentFragment2?.handleButtonClick(23)
                true
            }
        }
    }
}
