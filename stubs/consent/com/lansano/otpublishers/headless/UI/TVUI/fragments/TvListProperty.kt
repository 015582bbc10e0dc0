// Stand-in for the consent SDK's core (README, "Stand-ins"): a list page's title style.
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.BottomSheetProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import textproperty.ColorValuePair

class TvListProperty(kind: Int) {
    constructor(context: Context) : this(0)

    var titleProperty = ColorValuePair()

    /** The host app sets no styles of its own. */
    fun loadPreferenceCenterProperty(): PreferenceCenterProperty? = null
    fun loadLinkStyleProperty(): BottomSheetProperty? = null
    fun bottomSheetProperty(): BottomSheetProperty? = loadLinkStyleProperty()
    fun consentUiProperty(): ConsentUiProperty? = null
}
