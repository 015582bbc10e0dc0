// Stand-in for the consent SDK's core (README, "Stand-ins"): the focus listener of a TV dialog's
// back icon: the icon's focus style (ButtonStyleUtils.applyFocusStyle) with the dialog's text colour.
package com.lansano.otpublishers.headless.Internal.syncnotif

import android.view.View
import androidx.fragment.app.Fragment
import button.BackButtonProperty
import helpers.ButtonStyleUtils

class ButtonFocusChangeListener(
    private val property: BackButtonProperty?,
    private val fragment: Fragment,
    private val textColor: String?
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) = ButtonStyleUtils.applyFocusStyle(hasFocus, property, view, textColor)
}
