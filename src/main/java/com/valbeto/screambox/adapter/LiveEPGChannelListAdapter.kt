/*
 * Shows the live guide's channel column, each row a LiveEPGChannelComponent of fixed size taken
 * from LiveTvStyle. updateList copies the channels in and redraws every row. onBindViewHolder
 * sizes the row, gives it its LiveFeedModel and wires its click through an AdapterDispatchFunction
 * carrying this adapter and the position. The static onChannelItemClick then looks up the channel
 * at that position and reports only its id to LiveChannelClick.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.LiveEPGChannelComponent
import com.valbeto.screambox.model.LiveFeedModel
import com.valbeto.screambox.utils.LiveTvStyle
import com.valbeto.screambox.utils.dpToPx

/**
 * This class is responsible to display the Live EPG channel list
 * */
class LiveEPGChannelListAdapter(
    private val context: Context,
    private val liveChannelClick: LiveChannelClick
) : RecyclerView.Adapter<LiveEPGChannelListAdapter.ViewHolder>() {
    interface LiveChannelClick {
        fun onLiveChannelClick(id: String)
    }

    class ViewHolder(val liveEPGChannelComponent: LiveEPGChannelComponent) :
        RecyclerView.ViewHolder(liveEPGChannelComponent)

    private val modelList = ArrayList<LiveFeedModel>()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The width and height constants are in dp and are converted on every bind, so every row
         * has the same pixel size whatever its content.
         */
        val params = RelativeLayout.LayoutParams(
            dpToPx(context, LiveTvStyle.CHANNEL_ITEM_WIDTH),
            dpToPx(context, LiveTvStyle.CHANNEL_ITEM_HEIGHT)
        )
        holder.liveEPGChannelComponent.layoutParams = params
        holder.liveEPGChannelComponent.setData(modelList[position])
        holder.liveEPGChannelComponent.liveChannelListComponentListener(AdapterDispatchFunction(this, position, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LiveEPGChannelComponent(context)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Gives each position its own view type, so a holder is only reused at the position it was
     * created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Copies the channels instead of keeping the caller's list.
     */
    fun updateList(list: ArrayList<LiveFeedModel>) {
        modelList.clear()
        this.modelList.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onChannelItemClick(adapter: LiveEPGChannelListAdapter, position: Int) {
            adapter.liveChannelClick.onLiveChannelClick(adapter.modelList[position].id)
        }
    }
}
