/*
 * Holds the views of one purpose row (its name, consent toggle, description and two nested lists),
 * looked up once when the holder is built so that binding can reuse them.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val name: TextView = itemView.findViewById(R.id.purpose_name)

    init {
        // The divider is only looked up, not kept.
        val dividerLine: View = itemView.findViewById(R.id.purpose_divider)
    }

    /**
     * Property initializers and the init block run in source order, so these lookups happen after
     * the divider lookup.
     */
    val toggle: SwitchCompat = itemView.findViewById(R.id.purpose_toggle)
    val description: TextView = itemView.findViewById(R.id.purpose_description)
    val childList: RecyclerView = itemView.findViewById(2131362166)
    val topicList: RecyclerView = itemView.findViewById(2131362167)

}
