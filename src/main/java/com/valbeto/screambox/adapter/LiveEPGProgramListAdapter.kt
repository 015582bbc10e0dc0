/*
 * Shows the programmes of one channel's schedule, one LiveEPGProgramComponent per entry of the
 * schedule model's list. updateList swaps in a whole LiveChannelScheduleModel and redraws. Each
 * bound row gets its programme and a click dispatcher carrying this adapter and the position. The
 * static onProgramItemClick reads the programme at that position and reports its channelId to
 * LiveChannelProgramClick.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.LiveEPGProgramComponent
import com.valbeto.screambox.model.LiveChannelScheduleModel

/**
 * This class is responsible to display the Live EPG Program list associated with that particular channel
 * */
class LiveEPGProgramListAdapter(
    private val context: Context,
    private val liveChannelProgramClick: LiveChannelProgramClick
) : RecyclerView.Adapter<LiveEPGProgramListAdapter.ViewHolder>() {
    interface LiveChannelProgramClick {
        fun onLiveChannelProgramClick(channelId: String)
    }

    class ViewHolder(val liveEPGProgramComponent: LiveEPGProgramComponent) :
        RecyclerView.ViewHolder(liveEPGProgramComponent)

    /**
     * Empty until updateList hands over the channel's schedule, so a row whose schedule reply has
     * not arrived yet shows no programmes.
     */
    private var liveChannelScheduleModel = LiveChannelScheduleModel().apply { list = ArrayList() }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.liveEPGProgramComponent.setData(liveChannelScheduleModel.list!![position])
        holder.liveEPGProgramComponent.onProgramClickListener(AdapterDispatchFunction(this, position, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LiveEPGProgramComponent(context)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Because of the non-null assertion, any model handed to updateList must have a non-null
        // list, or counting rows throws NullPointerException.
        return liveChannelScheduleModel.list!!.size
    }


    /**
     * Keeps the given model instead of copying it. Later changes to its list are read on later
     * binds but do not trigger a redraw.
     */
    fun updateList(modelData: LiveChannelScheduleModel) {
        this.liveChannelScheduleModel = modelData
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onProgramItemClick(adapter: LiveEPGProgramListAdapter, position: Int) {
            // Reports the channelId stored on the programme itself. The position must still lie
            // inside the list when the click arrives.
            adapter.liveChannelProgramClick.onLiveChannelProgramClick(adapter.liveChannelScheduleModel.list!![position].channelId)
        }
    }
}
