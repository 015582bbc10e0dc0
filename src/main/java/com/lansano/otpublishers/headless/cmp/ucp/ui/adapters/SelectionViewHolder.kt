/*
 * Holds the checkbox and radio button of one option row; the adapter shows one and hides the other
 * depending on the selection type.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val multiSelection: CheckBox = itemView.findViewById(R.id.multi_selection)
    val singleSelection: RadioButton = itemView.findViewById(R.id.single_selection)
}
