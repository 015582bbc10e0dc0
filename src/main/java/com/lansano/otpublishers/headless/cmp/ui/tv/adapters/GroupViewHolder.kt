/*
 * Keeps a group row's name text and its enclosing layout, both looked up once when the holder is
 * created, for later binding.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class GroupViewHolder(view: View): RecyclerView.ViewHolder(view){
    val groupName : TextView = view.findViewById(R.id.tv_grp_name)
    val groupLayout : LinearLayout = view.findViewById(R.id.tv_grp_layout)
}
