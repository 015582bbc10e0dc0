/*
 * Wraps a single-text row, caching the title TextView found once at creation so binding only sets
 * content.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class PrimaryTextViewHolder(view: View): RecyclerView.ViewHolder(view){
    val titleText: TextView =view.findViewById<View>(R.id.primary_text) as TextView
}
