/*
 * Holds the purpose label, checkbox and card layout of one TV filter row, each looked up by id
 * once when the holder is created.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class FilterItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val purposeText: TextView = itemView.findViewById(R.id.ot_tv_filter_purpose)
    val itemCheckBox: CheckBox = itemView.findViewById(R.id.ot_tv_filter_item_cb)
    val itemCard: LinearLayout = itemView.findViewById(R.id.ot_tv_filter_item_card)
}
