/*
 * Holds the views of one group row in a RecyclerView. Each view is looked up once by id when the
 * holder is built, so binding code can reuse it without more findViewById calls.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

internal class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val groupName:TextView = itemView.findViewById(R.id.group_name)
    val groupVendorCount:TextView = itemView.findViewById(R.id.group_vendor_count)
    val alwaysActiveText:TextView = itemView.findViewById(R.id.alwaysActiveText)
    val consentSwitch: SwitchCompat = itemView.findViewById(R.id.consent_switch)
    val showMore:ImageView = itemView.findViewById(R.id.show_more)
    /**
     * bottomDivider is looked up under the id view3.
     */
    val bottomDivider:View = itemView.findViewById(R.id.view3)
}
