/*
 * Holds the views of one disclosure row so an adapter can fill them without repeated lookups. Each
 * entry has a label, a value and a wrapping layout, and all of them are resolved once from
 * itemView when the holder is built. A missing id makes construction throw, because every property
 * has a non-null type.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class DisclosureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val idLabel: TextView = itemView.findViewById(R.id.disclosure_id_label)
    val typeLabel: TextView = itemView.findViewById(R.id.disclosure_type_label)
    val storageLabel: TextView = itemView.findViewById(R.id.disclosure_ls_label)
    val domainLabel: TextView = itemView.findViewById(R.id.disclosure_domain_label)
    val purposeLabel: TextView = itemView.findViewById(R.id.disclosure_purpose_label)
    
    val idValue: TextView = itemView.findViewById(R.id.disclosure_id_val)
    val typeValue: TextView = itemView.findViewById(R.id.disclosure_type_val)
    val storageValue: TextView = itemView.findViewById(R.id.disclosure_ls_val)
    val domainValue: TextView = itemView.findViewById(R.id.disclosure_domain_val)
    /**
     * Unlike the other four entries, the purpose value is a RecyclerView, so it shows a list
     * instead of a single TextView string.
     */
    val purposeList: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(R.id.disclosure_purpose_listview)
    
    val idLayout: LinearLayout = itemView.findViewById(R.id.disclosure_id_lyt)
    val typeLayout: LinearLayout = itemView.findViewById(R.id.disclosure_type_lyt)
    val storageLayout: LinearLayout = itemView.findViewById(R.id.disclosure_ls_lyt)
    val domainLayout: LinearLayout = itemView.findViewById(R.id.disclosure_domain_lyt)
    val purposeLayout: LinearLayout = itemView.findViewById(R.id.disclosure_purpose_lyt)
}
