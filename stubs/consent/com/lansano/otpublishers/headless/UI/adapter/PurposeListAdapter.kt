// Stand-in for the consent SDK's core (README, "Stand-ins"): the list of the universal consent
// purposes (UcPurposesFragment), each with its options (PurposesOptionsAdapter).
package com.lansano.otpublishers.headless.UI.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.SelectionListener
import com.lansano.otpublishers.headless.UI.UIProperty.UcPurposesData
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PurposeViewHolder
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PurposesOptionsAdapter

class PurposeListAdapter(
    val context: Context,
    val uiProperty: UcPurposesData?,
    val listener: SelectionListener,
    val handler: UcPurposesDataHandler
) : RecyclerView.Adapter<PurposeViewHolder>() {
    val purposes = uiProperty?.purposes.orEmpty()

    override fun getItemCount() = purposes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PurposeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_uc_purpose_item, parent, false))

    /** The purpose's name, description and consent; the options of its first preference, which can be chosen while it has consent. */
    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        val purpose = purposes[position]
        holder.name.text = purpose.label
        holder.description.text = purpose.description
        holder.description.visibility = if (purpose.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.toggle.isChecked = purpose.consentMode == "OPT_IN" || purpose.consentStatus == "1"
        val preference = purpose.customPreferences?.firstOrNull()
        holder.childList.layoutManager = LinearLayoutManager(context)
        holder.childList.adapter = preference?.let {
            PurposesOptionsAdapter(ArrayList(it.options.orEmpty()), it.displayAs.orEmpty(), handler, holder.toggle.isChecked)
        }
    }
}
