// Stand-in for the consent SDK's core (README, "Stand-ins"): what the TV vendor list hands its
// buttons to: the container screen (TvConsentFragment2), through BaseTvFragment.handleButtonClick.
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

typealias VendorListCallback = base.BaseTvFragment
