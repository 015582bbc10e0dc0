/*
 * Wraps a single-text row, keeping the description TextView found once at creation for later
 * binding.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class SecondaryTextViewHolder(view: View): RecyclerView.ViewHolder(view){
    val descriptionText: TextView = view.findViewById<View>(R.id.secondary_text) as TextView
}
