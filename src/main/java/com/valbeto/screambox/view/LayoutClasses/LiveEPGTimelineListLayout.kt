/*
 * Wraps a horizontal RecyclerView of time labels in a RelativeLayout that wraps its content.
 * setData replaces the labels by passing the string list to the adapter.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.TimeLineCellAdapter
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import java.util.ArrayList

class LiveEPGTimelineListLayout(context: Context) :
    RelativeLayout(context) {

    private val timeLineRecyclerView = RecyclerView(context)
    private val timeLineAdapter = TimeLineCellAdapter(context)

   init {
       // The list is horizontal, so the time cells run left to right, the same direction as the
       // program strips in LiveEPGProgramListLayout.
       timeLineRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
       layoutParams = LayoutParams(
           LayoutParams.WRAP_CONTENT,
           LayoutParams.WRAP_CONTENT,
       )
       timeLineRecyclerView.adapter = timeLineAdapter
       addView(relativeLayoutNoAlign(context, timeLineRecyclerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
   }

    fun setData(list: ArrayList<String>) {
        timeLineAdapter.updateList(list)
    }
}
