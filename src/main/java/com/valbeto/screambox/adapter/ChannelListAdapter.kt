/*
 * Displays channel logos as wrap-content ChannelListComponent tiles and turns taps into
 * ChannelClick calls carrying the channel's logo URL, navigation URL and name. Each bind gives the
 * component an AdapterDispatchFunction built from this adapter and the row position. The static
 * handleChannelClick resolves a position against the adapter's current list.
 */
package com.valbeto.screambox.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.ChannelListComponent
import com.valbeto.screambox.model.ChannelList
import com.valbeto.screambox.utils.dpToPx

class ChannelListAdapter(private val context: Context, private val channelClick: ChannelClick):
RecyclerView.Adapter<ChannelListAdapter.ViewHolder>(){
    private val modelList: ArrayList<ChannelList> = ArrayList()
    class ViewHolder(val channelListComponent: ChannelListComponent) : RecyclerView.ViewHolder(channelListComponent)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Width is wrap-content here, unlike the other row adapters, so a tile is only as wide as
        // its content.
        var rPar = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rPar.setMargins(dpToPx(context,5),dpToPx(context,10),dpToPx(context,5),0)
        holder.channelListComponent.layoutParams = rPar
        holder.channelListComponent.setResource(modelList[position].logoUrl)
        holder.channelListComponent.channelListComponentListener(AdapterDispatchFunction(this, position, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ChannelListComponent(context))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    // Every position gets its own view type, so views are not recycled across items
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateList(list: List<ChannelList>){
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface ChannelClick {
        fun onClickChannel(logo_url: String?, nav_url: String?, channel_name: String?)
    }

    companion object {
        /**
         * Reads modelList at call time, so a position from an older list maps to whatever entry
         * now sits there, and a position past the end throws IndexOutOfBoundsException.
         */
        @JvmStatic
        fun handleChannelClick(adapter: ChannelListAdapter, position: Int) {
            adapter.channelClick.onClickChannel(adapter.modelList[position].logoUrl,adapter.modelList[position].navUrl,adapter.modelList[position].name)
        }
    }
}
