/*
 * Caches, by id at construction, the text views, header layout and divider of one illustration
 * row, so an adapter can fill them on each bind without searching the layout again. A layout
 * lacking any of these ids fails when the holder is constructed.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class IllustrationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val illustrationPurposeItem: TextView = itemView.findViewById(R.id.illustration_purpose_item)
    val illustrationItemHeader: RelativeLayout = itemView.findViewById(R.id.illustration_item_header)
    val purposeItemDivider: View = itemView.findViewById(R.id.illustration_purpose_item_divider)
    val generalVendorDescription: TextView = itemView.findViewById(R.id.general_vendor_description)
    val vendorSdkListTitle: TextView = itemView.findViewById(R.id.general_vendor_sdk_list_title)
    val poweredByLogo: TextView = itemView.findViewById(R.id.view_powered_by_logo)
}
