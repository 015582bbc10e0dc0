// Stand-in for the consent SDK's core (README, "Stand-ins"): an IAB vendor's details beside the TV
// vendor list (TvVendorListFragment), on the vendor details layout (ot_tv_vendor_details): the
// vendor's name, its privacy notice (the select key shows its URL as a QR code, TvQrCodeDialogFragment)
// and its consent box, ticked with the select key (VendorToggleListener stores it); a legitimate-
// interest box and notice show for a vendor with legitimate-interest purposes. Left, right and back
// go to the list (onVendorAction).
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.ConsentDataModel
import helpers.ButtonStyleUtils
import org.json.JSONObject
import prefutils.ColorUtils

class IabVendorDetailFragment : Fragment(), View.OnKeyListener {
    var listener: TvVendorListFragment? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var vendorDetails: JSONObject? = null
    var eventListener: UiEventListener? = null
    /** The vendor details' texts (the notices' titles). */
    var consentDataModel: ConsentDataModel? = null
    /** Set when the consent (or legitimate-interest) box is ticked by the user, so that the change is reported. */
    var checkboxToggled = false
    var legIntToggled = false
    lateinit var vendorName: TextView
    lateinit var tvPolicyUrl: Button
    lateinit var consentCard: LinearLayout
    lateinit var consentCheckbox: CheckBox
    lateinit var tvPolicyLiUrl: Button
    lateinit var legIntCard: LinearLayout
    lateinit var legIntCheckbox: CheckBox

    val jsonData: JSONObject? get() = vendorDetails

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ot_tv_vendor_details, container, false)
        consentDataModel = UiDataParser(22, requireContext(), 1).parseLegitBreakerData()
        vendorName = view.findViewById(R.id.vendor_name_tv)
        tvPolicyUrl = view.findViewById(R.id.vendors_privacy_notice_tv)
        consentCard = view.findViewById(R.id.tv_vd_card_consent)
        consentCheckbox = view.findViewById(R.id.tv_vd_consent_cb)
        val consentLabel = view.findViewById<TextView>(R.id.vd_consent_label_tv)
        consentLabel.text = consentDataModel?.uiProperty?.consentToggle?.text
        // The layout has no legitimate-interest card: it is built like the consent card, below it.
        val details = view.findViewById<LinearLayout>(R.id.fl_toAVTWhiteLabelParent)
        legIntCheckbox = CheckBox(context).apply { isFocusable = false }
        val legIntLabel = TextView(context).apply { text = consentDataModel?.uiProperty?.legitInterestToggle?.text }
        legIntCard = LinearLayout(context).apply {
            isFocusable = true
            addView(legIntLabel)
            addView(legIntCheckbox)
        }
        // The name and the labels in the vendor's colour, as the Google vendor's details (VendorDetailsTvFragment) show them.
        for (text in listOf(vendorName, consentLabel, legIntLabel)) {
            text.setTextColor(ColorUtils.parseOrDefault(text.currentTextColor, pcProperty?.vendorColorPair?.color))
        }
        tvPolicyLiUrl = Button(context)
        details.addView(legIntCard, details.indexOfChild(consentCard) + 1)
        details.addView(tvPolicyLiUrl, details.indexOfChild(legIntCard) + 1)
        for (id in intArrayOf(R.id.tv_privacy_url_divider, R.id.tv_illustration_parent, R.id.vertical_line_provider_detail, R.id.end_of_details)) {
            view.findViewById<View>(id).visibility = View.GONE
        }
        for (focusable in listOf(tvPolicyUrl, consentCard, tvPolicyLiUrl, legIntCard)) focusable.setOnKeyListener(this)
        updateViews()
        consentCheckbox.setOnCheckedChangeListener(VendorToggleListener(this, 0))
        legIntCheckbox.setOnCheckedChangeListener(VendorToggleListener(this, 1))
        if ((requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled) {
            tvPolicyUrl.accessibilityDelegate = ConsentCheckboxAccessibilityDelegate(this, 0)
            tvPolicyLiUrl.accessibilityDelegate = ConsentCheckboxAccessibilityDelegate(this, 1)
            consentCard.accessibilityDelegate = ConsentCheckboxAccessibilityDelegate(this, 2)
            legIntCard.accessibilityDelegate = ConsentCheckboxAccessibilityDelegate(this, 3)
        }
        return view
    }

    /** Shows the vendor: its name, notices and states (the boxes are set before their listeners, so nothing is reported). */
    fun updateViews() {
        val vendor = vendorDetails ?: JSONObject()
        vendorName.text = vendor.optString("name")
        tvPolicyUrl.text = consentDataModel?.privacyUrl
        tvPolicyUrl.visibility = if (vendor.optString("policyUrl").isEmpty()) View.GONE else View.VISIBLE
        consentCard.visibility = if (vendor.has("IS_EMPTY_OBJECT") || vendor.length() == 0) View.GONE else View.VISIBLE
        consentCheckbox.isChecked = vendor.optInt("consentStatus") == 1
        val legitimateInterest = (vendor.optJSONArray("legIntPurposes")?.length() ?: 0) > 0
        legIntCard.visibility = if (legitimateInterest) View.VISIBLE else View.GONE
        legIntCheckbox.isChecked = vendor.optInt("legIntStatus") == 1
        tvPolicyLiUrl.text = consentDataModel?.legIntUrl
        tvPolicyLiUrl.visibility = if (legitimateInterest && vendor.optJSONObject("urls")?.optString("legIntClaim").isNullOrEmpty().not()) View.VISIBLE else View.GONE
    }

    /** Shows the vendor again and moves the focus into its details. */
    fun refreshViews() {
        updateViews()
        closeDetail()
    }

    /** Moves the focus from the list's buttons into the details: the consent box, else the notice. */
    fun closeDetail() {
        if (consentCard.visibility == View.VISIBLE) consentCard.requestFocus() else tvPolicyUrl.requestFocus()
    }

    /** Shows a notice's URL (else the vendor's policy URL) as a QR code, with the notice's title. */
    fun openUrl(url: String?, title: String?) {
        TvQrCodeDialogFragment().apply {
            arguments = Bundle().apply { putString("OTTVQrCode", "QRCode") }
            qrCodeData = url.takeUnless { it.isNullOrEmpty() } ?: vendorDetails?.optString("policyUrl")
            this.title = title
            TvQrCodeDialogFragment.uiProperty = IabVendorDetailFragment.pcProperty
        }.show(childFragmentManager, "QRCode")
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when (val action = ButtonStyleUtils.getKeyAction(keyCode, event)) {
            21 -> when (view) {
                consentCard -> { checkboxToggled = true; consentCheckbox.isChecked = !consentCheckbox.isChecked }
                legIntCard -> { legIntToggled = true; legIntCheckbox.isChecked = !legIntCheckbox.isChecked }
                tvPolicyUrl -> openUrl(vendorDetails?.optJSONObject("urls")?.optString("privacy"), consentDataModel?.privacyUrl)
                tvPolicyLiUrl -> openUrl(vendorDetails?.optJSONObject("urls")?.optString("legIntClaim"), consentDataModel?.legIntUrl)
            }
            22 -> listener?.onVendorAction(action)
            23, 24 -> listener?.onVendorAction(24)
            else -> return false
        }
        return true
    }

    companion object {
        var pcProperty: PreferenceCenterProperty? = null
    }
}
