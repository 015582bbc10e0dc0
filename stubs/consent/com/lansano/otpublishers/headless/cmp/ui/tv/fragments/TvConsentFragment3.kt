// Stand-in for the consent SDK's core (README, "Stand-ins"): an SDK's details on TV, in the SDK
// list's details pane (TvSdkListFragment.showSdkDetail), on the TV details layout: the SDK's name,
// its purpose group, and its consent box (one box; the select key turns it, pending until the list
// saves). The remote's right key goes on to the list's buttons, its left key back to the list.
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import helpers.ButtonStyleUtils
import org.json.JSONObject

class TvConsentFragment3 : Fragment() {
    var sdkListFragment: TvSdkListFragment? = null
    var sdkJson: JSONObject? = null
    var eventListener: UiEventListener? = null
    var oneTrustSdk: OTPublishersHeadlessSDK? = null
    var fragmentContext: Context? = null
    val isSingleMode = true
    lateinit var consentLayout: View
    lateinit var consentCheckBox: CheckBox
    lateinit var onCheckBox: CheckBox
    lateinit var offCheckBox: CheckBox

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentContext = context
        val view = inflater.inflate(R.layout.fragment_details_group, container, false)
        val sdk = sdkJson ?: JSONObject()
        view.findViewById<TextView>(R.id.group_title).text = sdk.optString("name")
        view.findViewById<TextView>(R.id.group_description).text = sdk.optString("groupId")
        consentLayout = view.findViewById(R.id.consent_layout)
        consentCheckBox = view.findViewById(R.id.consent_checkBox)
        onCheckBox = view.findViewById(R.id.consent_yes_checkBox)
        offCheckBox = view.findViewById(R.id.consent_no_checkBox)
        onCheckBox.visibility = View.GONE
        view.findViewById<View>(R.id.legint_layout).visibility = View.GONE
        view.findViewById<TextView>(R.id.consent_first_title).text = sdkUiProperties?.consentText
        consentCheckBox.isChecked = oneTrustSdk?.getSDKConsentStatus(sdk.optString("sdkId")) == 1
        consentCheckBox.accessibilityDelegate = CheckBoxAccessibilityDelegate2(this, 0)
        consentLayout.setOnKeyListener { _, keyCode, event ->
            when (ButtonStyleUtils.getKeyAction(keyCode, event)) {
                21 -> {
                    consentCheckBox.isChecked = !consentCheckBox.isChecked
                    updateConsent(consentCheckBox.isChecked)
                    true
                }
                22 -> { sdkListFragment?.onPurposeAction(22); true }
                24 -> { sdkListFragment?.onPurposeAction(24); true }
                else -> false
            }
        }
        return view
    }

    /** The SDK's consent, pending until the SDK list saves. */
    fun updateConsent(given: Boolean) {
        sdkJson?.optString("sdkId")?.let { oneTrustSdk?.updateSDKConsentStatus(it, given) }
    }

    /** The focus moves into the details: onto the consent box. */
    fun focusDetailContent() {
        requestFocus()
    }

    fun requestFocus(): Boolean = consentLayout.requestFocus()

    companion object {
        var sdkUiProperties: PreferenceCenterProperty? = null
        var sdkListTextProperty: FilterUIProperty? = null
    }
}
