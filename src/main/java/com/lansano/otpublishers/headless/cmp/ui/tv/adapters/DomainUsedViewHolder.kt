/*
 * Caches the two label and value pairs of a domain row, each found once in the given view, for the
 * adapter that binds the row.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class DomainUsedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val domainLabel: TextView = view.findViewById(R.id.domain_label)
    val domainValue: TextView = view.findViewById(R.id.domain_value)
    val usedLabel: TextView = view.findViewById(R.id.used_label)
    val usedValue: TextView = view.findViewById(R.id.used_val)
}
