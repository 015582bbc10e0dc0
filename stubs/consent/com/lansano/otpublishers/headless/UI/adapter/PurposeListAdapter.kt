// Stand-in for the consent SDK's core (README, "Stand-ins"): the list of the universal consent
// purposes (UcPurposesFragment), each with its options (PurposesOptionsAdapter); and a list of a
// vendor's details (VendorDetailFragment): its purposes, features or data declarations by name, a
// purpose with its retention when one is given.
package com.lansano.otpublishers.headless.UI.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.SelectionListener
import com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UcPurposesData
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PurposeViewHolder
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PurposesOptionsAdapter
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.VendorDetailsViewHolder
import org.json.JSONArray
import org.json.JSONObject

class PurposeListAdapter(
    val context: Context?,
    val uiProperty: UcPurposesData?,
    val listener: SelectionListener?,
    val handler: UcPurposesDataHandler?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val purposes = uiProperty?.purposes.orEmpty()
    private var vendorItems: JSONArray? = null
    private var textColor: String? = null
    private var retention: JSONObject? = null
    private var unitLabel: String? = null

    constructor(
        items: JSONArray, textColor: String, property: ConsentUiProperty?, configuration: OTConfiguration?,
        retention: JSONObject?, unitLabel: String?, kind: Int
    ) : this(null, null, null, null) {
        vendorItems = items
        this.textColor = textColor
        this.retention = retention
        this.unitLabel = unitLabel
    }

    override fun getItemCount() = vendorItems?.length() ?: purposes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (vendorItems != null) VendorDetailsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_vendor_details_item, parent, false))
        else PurposeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_uc_purpose_item, parent, false))

    /** The purpose's name, description and consent; the options of its first preference, which can be chosen while it has consent. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = vendorItems
        if (items != null) {
            val row = holder as VendorDetailsViewHolder
            val item = items.opt(position)
            val name = (item as? JSONObject)?.optString("name") ?: item.toString()
            val days = (item as? JSONObject)?.let { retention?.optString(it.optString("id")) }.orEmpty()
            row.vdPurposeItem.text = if (days.isEmpty()) name else "$name ($days $unitLabel)"
            row.vdPurposeItem.setTextColor(Color.parseColor(textColor))
            return
        }
        holder as PurposeViewHolder
        val purpose = purposes[position]
        holder.name.text = purpose.label
        holder.description.text = purpose.description
        holder.description.visibility = if (purpose.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.toggle.isChecked = purpose.consentMode == "OPT_IN" || purpose.consentStatus == "1"
        val preference = purpose.customPreferences?.firstOrNull()
        holder.childList.layoutManager = LinearLayoutManager(context)
        holder.childList.adapter = preference?.let {
            PurposesOptionsAdapter(ArrayList(it.options.orEmpty()), it.displayAs.orEmpty(), handler!!, holder.toggle.isChecked)
        }
    }
}
