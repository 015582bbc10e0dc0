/*
 * Holds the single text view of one purpose row, looked up by id from itemView once when the
 * holder is created.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

internal class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val purposeText: TextView = itemView.findViewById(R.id.tv_vd_purpose_item)
}
