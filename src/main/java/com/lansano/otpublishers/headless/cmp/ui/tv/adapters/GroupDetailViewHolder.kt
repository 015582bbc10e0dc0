/*
 * Holds the views of one TV group-detail row: group name, always-active label, status text,
 * show-more icon and the enclosing layout. Each is found by id once at construction, so binding
 * reuses the references.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class GroupDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val groupName: TextView = itemView.findViewById(R.id.tv_grp_name)
    val alwaysActiveText: TextView = itemView.findViewById(R.id.always_active_textview)
    val statusText: TextView = itemView.findViewById(R.id.group_status_text)
    val showMoreIcon: ImageView = itemView.findViewById(R.id.group_show_more)
    val groupLayout: LinearLayout = itemView.findViewById(R.id.tv_grp_layout)
}
