/*
 * Caches the text views of one vendor details row by id at construction. It looks up the
 * description, SDK list title and powered-by views under the same ids as IllustrationViewHolder.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class VendorDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val vdPurposeItem: TextView = itemView.findViewById(R.id.vd_purpose_item)
    val generalVendorDescription: TextView = itemView.findViewById(R.id.general_vendor_description)
    val vendorSdkListTitle: TextView = itemView.findViewById(R.id.general_vendor_sdk_list_title)
    val poweredByLogo: TextView = itemView.findViewById(R.id.view_powered_by_logo)
}
