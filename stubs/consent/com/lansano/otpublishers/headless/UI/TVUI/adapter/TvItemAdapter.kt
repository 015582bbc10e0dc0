// Stand-in for the consent SDK's core (README, "Stand-ins"): the TV list of purpose groups (the
// preference centre's groups, or a group's sub-groups): each row (GroupDetailViewHolder) shows the
// group's name and its always-active label or its stored state ("active" or "inactive", as the data
// words a group's status); choosing a row tells the listener.
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.GroupDetailViewHolder
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.ItemChangeListener
import org.json.JSONArray

class TvItemAdapter(
    val groups: JSONArray,
    val context: Context,
    val sdk: OTPublishersHeadlessSDK,
    val listener: ItemChangeListener,
    val pcData: CmpDataModel
) : RecyclerView.Adapter<GroupDetailViewHolder>() {

    override fun getItemCount() = groups.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GroupDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_tv_group_item, parent, false))

    override fun onBindViewHolder(holder: GroupDetailViewHolder, position: Int) {
        val group = groups.getJSONObject(position)
        val alwaysActive = group.optString("status").startsWith("always")
        holder.groupName.text = group.optString("groupName")
        holder.alwaysActiveText.visibility = if (alwaysActive) View.VISIBLE else View.GONE
        holder.alwaysActiveText.text = pcData.preferenceCenterProperty.alwaysActiveLabel.text
        holder.statusText.visibility = if (alwaysActive) View.GONE else View.VISIBLE
        holder.statusText.text = if (sdk.getPurposeConsentLocal(group.optString("groupId")) == 1) "active" else "inactive"
        holder.groupLayout.setOnClickListener { listener.onItemSelected(holder.bindingAdapterPosition) }
    }
}
