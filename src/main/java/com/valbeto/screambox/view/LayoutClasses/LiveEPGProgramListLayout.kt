/*
 * Wraps a horizontal RecyclerView of one channel's programs in a RelativeLayout with a fixed
 * height of 80dp. setData passes the channel's schedule model to the adapter, and program taps go
 * to the click interface given at construction.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.LiveEPGProgramListAdapter
import com.valbeto.screambox.model.LiveChannelScheduleModel
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutNoAlign

class LiveEPGProgramListLayout(context: Context,liveChannelProgramClick: LiveEPGProgramListAdapter.LiveChannelProgramClick) :
    RelativeLayout(context) {

    private val programRecyclerView = RecyclerView(context)
    private val liveEPGProgramListAdapter = LiveEPGProgramListAdapter(context,liveChannelProgramClick)

   init {
       programRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
       programRecyclerView.adapter = liveEPGProgramListAdapter
       // The height is fixed at 80dp while the width wraps its content. The list inside fills this
       // box, so the program strip is 80dp tall no matter what its cells contain.
       layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,context.dpToPx(80))
       gravity = Gravity.CENTER
       addView(relativeLayoutNoAlign(context, programRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
   }

    fun setData(modelData: LiveChannelScheduleModel) {
        liveEPGProgramListAdapter.updateList(modelData)
    }
}
