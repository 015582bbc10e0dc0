/*
 * Caches the views of one sub-group row, each looked up by id when the holder is built. The row
 * carries three separate switches, for consent, non-IAB consent and legitimate interest.
 * ConsentSwitchListener and ParentStatusClickListener each choose among these switches by their
 * type value.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class SubGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val iabIllustration: TextView = itemView.findViewById(R.id.view_iab_illustration)
    val consentText: TextView = itemView.findViewById(R.id.tv_consent)
    val legitIntText: TextView = itemView.findViewById(R.id.tv_legit_Int)
    val subGroupName: TextView = itemView.findViewById(R.id.sub_group_name)
    val vendorCount: TextView = itemView.findViewById(R.id.details_group_vendor_count)
    val subGroupDesc: TextView = itemView.findViewById(R.id.sub_group_desc)
    val alwaysActiveTextChild: TextView = itemView.findViewById(R.id.alwaysActiveTextChild)
    val alwaysActiveTextNonIab: TextView = itemView.findViewById(R.id.alwaysActiveText_non_iab)
    /**
     * ConsentSwitchListener recolours these three switches, and ParentStatusClickListener reads
     * their checked state.
     */
    val consentToggle: SwitchCompat = itemView.findViewById(R.id.consent_toggle)
    val legitIntToggle: SwitchCompat = itemView.findViewById(R.id.legitInt_toggle)
    val consentToggleNonIab: SwitchCompat = itemView.findViewById(R.id.consent_toggle_non_iab)
    val itemDivider: View = itemView.findViewById(R.id.item_divider)
    val groupNameLayout: LinearLayout = itemView.findViewById(R.id.group_name_layout)
}
