/*
 * Holds the name text and container layout of a TV group header row, using the same two view ids
 * as the group-title holders.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class GroupHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val groupName: TextView = itemView.findViewById(R.id.tv_grp_name)
    val groupLayout: LinearLayout = itemView.findViewById(R.id.tv_grp_layout)
}
