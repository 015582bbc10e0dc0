/*
 * Shows one row per channel in the live guide's schedule area, each row a LiveEPGProgramListLayout
 * holding that channel's programmes. updateList copies the channels in and redraws. On bind, a row
 * gets its channel's scheduleModel, or is made invisible when there is none. The adapter passes
 * itself to every row layout, and onLiveChannelProgramClick forwards any channel id it receives
 * straight to LiveChannelScheduleInterface.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.model.LiveFeedModel
import com.valbeto.screambox.view.LayoutClasses.LiveEPGProgramListLayout

/**
 * This class is responsible to display the Live EPG schedule list of each channel
 * */
class LiveEPGScheduleListAdapter(
    private val context: Context,
    private val liveChannelScheduleInterface: LiveChannelScheduleInterface
) : RecyclerView.Adapter<LiveEPGScheduleListAdapter.ViewHolder>(),
    LiveEPGProgramListAdapter.LiveChannelProgramClick {
    interface LiveChannelScheduleInterface {
        fun onLiveChannelScheduleInterface(channelId: String)
    }

    class ViewHolder(val liveEPGProgramListLayout: LiveEPGProgramListLayout) :
        RecyclerView.ViewHolder(liveEPGProgramListLayout)

    private val modelList = ArrayList<LiveFeedModel>()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * A channel without a scheduleModel hides the recycled row's program list instead of
         * showing whatever it held before.
         */
        val scheduleModel = modelList[position].scheduleModel
        /**
         * INVISIBLE, unlike GONE, keeps the row's space in the list.
         */
        holder.liveEPGProgramListLayout.visibility =
            if (scheduleModel != null) View.VISIBLE else View.INVISIBLE
        scheduleModel?.let { holder.liveEPGProgramListLayout.setData(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LiveEPGProgramListLayout(context, this)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Passes a channel id arriving from any row on unchanged.
     */
    override fun onLiveChannelProgramClick(channelId: String) {
        liveChannelScheduleInterface.onLiveChannelScheduleInterface(channelId)
    }


    /**
     * Copies the channels, so changes to the caller's list do not reach the rows until the next
     * call.
     */
    fun updateList(list: ArrayList<LiveFeedModel>) {
        modelList.clear()
        this.modelList.addAll(list)
        notifyDataSetChanged()
    }
}
