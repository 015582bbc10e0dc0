// Stand-in for the consent SDK's core (README, "Stand-ins"): a list page's title style.
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import textproperty.ColorValuePair

class TvListProperty(kind: Int) {
    var titleProperty = ColorValuePair()
}
