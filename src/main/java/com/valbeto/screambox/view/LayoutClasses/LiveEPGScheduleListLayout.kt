/*
 * Wraps a vertical RecyclerView of channel schedules in a RelativeLayout that is 80dp tall.
 * setData hands the feed list to the adapter, which reports through the schedule interface passed
 * to the constructor.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.LiveEPGProgramListAdapter
import com.valbeto.screambox.adapter.LiveEPGScheduleListAdapter
import com.valbeto.screambox.model.LiveFeedModel
import com.valbeto.screambox.utils.dpToPx
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import java.util.ArrayList

class LiveEPGScheduleListLayout(
    context: Context,
    scheduleInterface: LiveEPGScheduleListAdapter.LiveChannelScheduleInterface,
    liveChannelProgramClick: LiveEPGProgramListAdapter.LiveChannelProgramClick
) :
    RelativeLayout(context) {

    private val epgScheduleAdapter = LiveEPGScheduleListAdapter(context, scheduleInterface)
    companion object {
        // This is shared by all instances and overwritten by each construction. Reading it before
        // any instance is built throws UninitializedPropertyAccessException.
        lateinit var scheduleRecyclerView : RecyclerView
    }

   init {
       scheduleRecyclerView = RecyclerView(context)
       scheduleRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
       scheduleRecyclerView.adapter = epgScheduleAdapter
       // The outer height is fixed at 80dp while the list inside wraps its content, so a longer
       // schedule list is limited to this 80dp box.
       layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,context.dpToPx(80))
       gravity = Gravity.CENTER
       addView(relativeLayoutNoAlign(context, scheduleRecyclerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
   }

    fun setData(list: ArrayList<LiveFeedModel>) {
        epgScheduleAdapter.updateList(list)
    }
}
