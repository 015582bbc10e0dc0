// Stand-in for the consent SDK's core (README, "Stand-ins"): a purpose group's details, which its row
// in the preference centre opens: the group's name and description, its consent switch (or the
// always-active label) and its legitimate-interest switch where it has one (GroupToggleClickListener),
// its sub-groups (PcDetailsAdapter), and Back. Its changes are pending like the preference centre's,
// which shows them when the details close and stores them with "Confirm my choices".
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import accessibility.AccessibilityUtils
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Helper.JsonUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.adapter.TvPreferenceFragment
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PcDetailsAdapter
import events.UiEvent
import org.json.JSONArray
import org.json.JSONObject
import textproperty.ColorValuePair
import uistyle.ToggleStyler

class GroupConsentFragment : BottomSheetDialogFragment() {
    var sdk: OTPublishersHeadlessSDK? = null
    var configuration: OTConfiguration? = null
    var eventCallback: UiEventListener? = UiEventListener()
    var eventLogger: AccessibilityUtils? = null
    var listener: TvPreferenceFragment? = null
    lateinit var pcDataObj: CmpDataModel

    /** The group shown, with its sub-groups under "children". */
    var subGroupJson: JSONObject? = null
    val groupId: String get() = subGroupJson?.optString("groupId").orEmpty()

    lateinit var groupConsentToggle: SwitchCompat
    lateinit var groupConsentToggleNonIab: SwitchCompat
    lateinit var groupLegIntToggle: SwitchCompat
    lateinit var parentGroupConsentToggle: SwitchCompat
    lateinit var parentGroupConsentToggleNonIab: SwitchCompat
    lateinit var parentGroupLegitIntToggle: SwitchCompat
    lateinit var subGroupList: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sdk = sdk ?: OTPublishersHeadlessSDK(context).also { sdk = it }
        val group = subGroupJson ?: JSONObject()
        eventLogger = AccessibilityUtils()
        val view = inflater.inflate(R.layout.ot_pc_group_details, container, false)
        val style = pcDataObj.otpcDetailsUIProperty
        JsonUtils.setViewBackgroundColor(view, style?.backgroundColor)
        view.findViewById<TextView>(R.id.details_group_name).apply { text = group.optString("groupName"); applyColor(style?.subTitleTextProperty) }
        view.findViewById<TextView>(R.id.details_group_description).apply {
            AccessibilityUtils.setFormattedText(context, this, group.optString("groupDescription"))
            applyColor(style?.subTitleDescriptionTextProperty)
        }
        parentGroupConsentToggle = view.findViewById(R.id.parent_group_consent_toggle)
        parentGroupConsentToggleNonIab = view.findViewById(R.id.parent_group_consent_toggle_non_iab)
        parentGroupLegitIntToggle = view.findViewById(R.id.parent_group_legit_int_toggle)
        groupConsentToggle = view.findViewById(R.id.group_consent_toggle)
        groupConsentToggleNonIab = view.findViewById(R.id.group_consent_toggle_non_iab)
        groupLegIntToggle = view.findViewById(R.id.group_leg_int_toggle)
        // kinds 0 to 5 of GroupToggleClickListener, in this order
        listOf(parentGroupConsentToggle, parentGroupConsentToggleNonIab, parentGroupLegitIntToggle, groupConsentToggle, groupConsentToggleNonIab, groupLegIntToggle)
            .forEachIndexed { kind, toggle -> toggle.setOnClickListener(GroupToggleClickListener(this, kind)) }

        val alwaysActive = group.optString("status").startsWith("always")
        view.findViewById<TextView>(R.id.details_always_active).apply {
            text = pcDataObj.preferenceCenterProperty.alwaysActiveLabel.text
            applyColor(style?.alwaysActiveTextProperty)
            visibility = if (alwaysActive) View.VISIBLE else View.GONE
        }
        val consentToggle = if (pcDataObj.isSwitchLayout) groupConsentToggle else groupConsentToggleNonIab
        consentToggle.visibility = if (alwaysActive || !group.optBoolean("hasConsentOptOut")) View.GONE else View.VISIBLE
        consentToggle.isChecked = sdk.getPurposeConsentLocal(groupId) == 1
        groupLegIntToggle.visibility = if (group.optBoolean("hasLegIntOptOut")) View.VISIBLE else View.GONE
        groupLegIntToggle.text = pcDataObj.legitInterestText
        groupLegIntToggle.applyColor(style?.legIntTitleTextProperty)
        groupLegIntToggle.isChecked = sdk.getPurposeLegitInterestLocal(groupId) == 1

        subGroupList = view.findViewById(R.id.sub_group_list)
        subGroupList.layoutManager = LinearLayoutManager(context)
        subGroupList.isNestedScrollingEnabled = false
        subGroupList.adapter = PcDetailsAdapter(this, context, configuration, pcDataObj, sdk, group)
        view.findViewById<View>(R.id.details_back).setOnClickListener { dismiss() }
        return view
    }

    private fun TextView.applyColor(property: ColorValuePair?) {
        property?.textColor?.takeIf { it.isNotEmpty() }?.let { setTextColor(Color.parseColor(it)) }
    }

    override fun onStart() {
        super.onStart()
        AccessibilityUtils.adjustDialogLayout(activity, dialog as? BottomSheetDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.updateGroups()
    }

    /** The group's (or a sub-group's) consent, reported to the UI listener, and the switch's colours. */
    fun updateConsent(purposeId: String, isChecked: Boolean, toggle: SwitchCompat) {
        sdk?.updatePurposeConsent(purposeId, isChecked)
        AccessibilityUtils.sendEvent(UiEvent(7, 1).apply { this.purposeId = purposeId; consentStatus = if (isChecked) 1 else 0 }, eventCallback)
        updateLegitIntToggle(toggle, isChecked)
    }

    /** The group's consent carried over to its sub-groups that their user may change; their rows show it. */
    fun updateSubGroupConsent(id: String, consent: Boolean) {
        for (child in OTPublishersHeadlessSDK.objects(subGroupJson?.optJSONArray("children") ?: JSONArray())) {
            if (child.optString("parent") == id && child.optBoolean("hasConsentOptOut") && !child.optString("status").startsWith("always")) {
                sdk?.updatePurposeConsent(child.optString("groupId"), consent)
            }
        }
        subGroupList.adapter?.notifyDataSetChanged()
    }

    /** The group's consent or legitimate interest as its sub-groups set it, on its switch. */
    fun updateGroupConsent(parentId: String, consent: Boolean, isLegitInterest: Boolean) {
        if (isLegitInterest) {
            sdk?.updatePurposeLegitInterest(parentId, consent)
            groupLegIntToggle.isChecked = consent
        } else {
            sdk?.updatePurposeConsent(parentId, consent)
            (if (pcDataObj.isSwitchLayout) groupConsentToggle else groupConsentToggleNonIab).isChecked = consent
        }
    }

    fun setToggleEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /** The switch in the details' on or off colour. */
    fun updateLegitIntToggle(toggle: SwitchCompat, isChecked: Boolean) {
        val style = pcDataObj.otpcDetailsUIProperty
        ToggleStyler.setToggleColors(requireContext(), toggle, style?.toggleColor, if (isChecked) style?.activeColor else style?.inactiveColor)
    }
}
