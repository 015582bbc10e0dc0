/*
 * Holds the views of one filter row, the purpose label, its checkbox and the card around them,
 * each looked up by id from itemView once when the holder is created.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

internal class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val filterPurposeText: TextView = itemView.findViewById(R.id.ot_tv_filter_purpose)
    val filterCheckBox: CheckBox = itemView.findViewById(R.id.ot_tv_filter_item_cb)
    val filterCard: LinearLayout = itemView.findViewById(R.id.ot_tv_filter_item_card)
}
