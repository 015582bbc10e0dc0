/*
 * Caches the status text, title text and main layout of one list row so that binding code can set
 * them without repeating findViewById lookups.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val status: TextView = itemView.findViewById(R.id.item_status)
    val title: TextView = itemView.findViewById(R.id.item_title)
    val mainLayout: LinearLayout = itemView.findViewById(R.id.main_layout)
}
