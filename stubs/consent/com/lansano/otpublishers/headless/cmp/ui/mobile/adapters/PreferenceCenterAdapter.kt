// Stand-in for the consent SDK's core (README, "Stand-ins"): the purpose groups of the preference
// centre (GroupViewHolder rows): a group's name and its consent switch, or its always-active label; a
// row opens the group's details (GroupConsentFragment).
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.adapter.TvPreferenceFragment
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.GroupConsentFragment
import events.UiEvent
import org.json.JSONArray
import org.json.JSONObject

class PreferenceCenterAdapter(
    val context: Context,
    val sdk: OTPublishersHeadlessSDK,
    val eventHandler: UiEventListener?,
    val listener: TvPreferenceFragment,
    val configuration: OTConfiguration?,
    var groups: JSONArray,
    val pcDataObj: CmpDataModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = groups.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_pc_group_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as GroupViewHolder
        val group = groups.getJSONObject(position)
        val id = group.optString("groupId")
        val property = pcDataObj.preferenceCenterProperty
        row.groupName.text = group.optString("groupName")
        property.itemTitle.textColor?.takeIf { it.isNotEmpty() }?.let { row.groupName.setTextColor(Color.parseColor(it)) }
        row.groupVendorCount.text = group.optString("groupDescription")
        val alwaysActive = group.optString("status").startsWith("always")
        row.alwaysActiveText.visibility = if (alwaysActive) View.VISIBLE else View.GONE
        row.alwaysActiveText.text = property.alwaysActiveLabel.text
        row.consentSwitch.visibility = if (alwaysActive) View.GONE else View.VISIBLE
        row.consentSwitch.setOnCheckedChangeListener(null)
        row.consentSwitch.isChecked = sdk.getPurposeConsentLocal(id) == 1
        row.consentSwitch.setOnCheckedChangeListener { _, checked ->
            sdk.updatePurposeConsent(id, checked)
            eventHandler?.sendEvent(UiEvent(7, 1).apply { purposeId = id; consentStatus = if (checked) 1 else 0 })
        }
        row.showMore.visibility = View.GONE
        row.itemView.setOnClickListener { showDetails(group) }
        row.bottomDivider.visibility = if (position == groups.length() - 1) View.GONE else View.VISIBLE
    }

    /** The group's details, in the style that the data parser reads for it from the preference centre's data. */
    private fun showDetails(group: JSONObject) {
        UiDataParser(AccessibilityUtils.getPcGroupCount(context, configuration), context, 1).parseCategoryData(pcData, group, pcDataObj, true)
        GroupConsentFragment().also {
            it.sdk = sdk
            it.configuration = configuration
            it.eventCallback = eventHandler
            it.listener = listener
            it.pcDataObj = pcDataObj
            it.subGroupJson = group
        }.show((context as FragmentActivity).supportFragmentManager, "OT_GROUP_DETAILS")
    }

    companion object {
        /** The preference centre's data, as the fragment last parsed it. */
        @JvmStatic
        var pcData = JSONObject()
    }
}
