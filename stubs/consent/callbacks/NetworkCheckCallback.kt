// Stand-in for the consent SDK's core (README, "Stand-ins"): what the TV container does once the
// consent data has loaded for a screen that the banner opens: the preference centre (with focus
// back on the banner's preferences button) or the vendor list.
package callbacks

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvConsentFragment2

class NetworkCheckCallback(private val fragment: TvConsentFragment2, private val isSdkListWindow: Boolean) : () -> Unit {
    override fun invoke() {
        fragment.bannerFragment?.hideProgressBar()
        if (isSdkListWindow) {
            fragment.showPreferenceCenter()
            fragment.setFocusedButton(1)
        } else {
            fragment.showVendorList(null, false, false)
        }
    }
}
