// Stand-in for the consent SDK's core (README, "Stand-ins"): a purpose's details in a TV screen's
// pane (fragment_details_group): its name and text, the consent box (or the given and withheld
// pair) and the legitimate-interest box, whose states are the purpose's pending ones; its links hand
// on to the container (fragmentListener: 17 the vendor list, 18 the SDK list) and to the
// illustrations (TVIllustrationDialogFragment); the partners text (the data's "vendorsLinkedInfo")
// opens the vendor list too, the back icon closes the pane.
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import base.BaseTvFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import org.json.JSONObject

class TvConsentFragment : Fragment() {
    var sdk: OTPublishersHeadlessSDK? = null
    var fragmentListener: BaseTvFragment? = null
    var purposeJson: JSONObject? = null
    var uiProperties: CmpDataModel? = null
    var consentCheckBox: CheckBox? = null
    var acceptCheckBox: CheckBox? = null
    var rejectCheckBox: CheckBox? = null
    var legIntCheckBox: CheckBox? = null
    var partnersLinkView: View? = null
    var primaryView: View? = null
    var secondaryView: View? = null
    var tertiaryView: View? = null
    val logTag = "OTTVConsent"
    val consentJson: JSONObject? get() = purposeJson
    /** One consent box (the data's switch layout), else the given and withheld pair. */
    val isCheckboxMode: Boolean get() = uiProperties?.isSwitchLayout != false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_details_group, container, false)
        val purpose = purposeJson ?: JSONObject()
        val purposeId = purpose.optString("groupId")
        root.findViewById<TextView>(R.id.group_title).text = purpose.optString("groupName")
        root.findViewById<TextView>(R.id.group_description).text = purpose.optString("groupDescription")
        consentCheckBox = root.findViewById(R.id.consent_checkBox)
        acceptCheckBox = root.findViewById(R.id.consent_yes_checkBox)
        rejectCheckBox = root.findViewById(R.id.consent_no_checkBox)
        legIntCheckBox = root.findViewById(R.id.legint_checkBox)
        val given = sdk?.getPurposeConsentLocal(purposeId) == 1
        consentCheckBox!!.isChecked = given
        acceptCheckBox!!.isChecked = given
        rejectCheckBox!!.isChecked = !given
        val boxes = if (isCheckboxMode) listOf(acceptCheckBox!!, rejectCheckBox!!) else listOf(consentCheckBox!!)
        boxes.forEach { it.visibility = View.GONE }
        legIntCheckBox!!.isChecked = sdk?.getPurposeLegitInterestLocal(purposeId) == 1
        legIntCheckBox!!.setOnCheckedChangeListener { _, checked -> sdk?.updatePurposeLegitInterest(purposeId, checked) }
        partnersLinkView = root.findViewById<TextView>(R.id.vendor_count).apply { text = purpose.optString("vendorsLinkedInfo") }
        primaryView = root.findViewById(R.id.primary_link_button)
        secondaryView = root.findViewById(R.id.secondary_link_button)
        tertiaryView = root.findViewById(R.id.tertiary_link)
        primaryView!!.setOnClickListener { fragmentListener?.handleButtonClick(17) }
        tertiaryView!!.setOnClickListener { fragmentListener?.handleButtonClick(18) }
        partnersLinkView!!.setOnClickListener { handleSecondaryClick() }
        root.findViewById<View>(R.id.save_button).setOnClickListener { handleClick() }
        return root
    }

    fun setConsentStatus(consent: Boolean) {
        sdk?.updatePurposeConsent(purposeJson!!.optString("groupId"), consent)
    }

    /** The back icon: the pane closes. */
    fun handleClick() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /** The partners text: the vendor list. */
    fun handleSecondaryClick() {
        fragmentListener?.handleButtonClick(17)
    }

    /** The focus goes back to the first link that shows. */
    fun refreshFocus() {
        listOf(primaryView, secondaryView, tertiaryView).firstOrNull { it?.visibility == View.VISIBLE }?.requestFocus()
    }
}
