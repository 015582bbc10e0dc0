// Stand-in for the consent SDK's core (README, "Stand-ins"): the accessibility delegate of a TV
// screen's root view (kind 1: the banner's); the root keeps the platform's accessibility behaviour.
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.view.View

class TvAccessibilityDelegate(val kind: Int) : View.AccessibilityDelegate()
