/*
 * Lays out a shelf of HomeShelfResponse items as StripViewShelfComponent cells, each created with
 * the fixed widthParam and heightParam. Taps are wired through an AdapterDispatchFunction built
 * from this adapter and the bound position. invokeShelfItemClick turns such a position back into
 * its item and passes it to the ShelfComponentClick callback.
 */
package com.valbeto.screambox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.StripViewShelfComponent
import com.valbeto.screambox.model.HomeShelfResponse
import java.util.ArrayList

class StripViewShelfListAdapter(private val context : Context,
                                private var widthParam : Int,
                                private var heightParam : Int,
                                private val shelfItemClick: ShelfComponentClick) : RecyclerView.Adapter<StripViewShelfListAdapter.ViewHolder>() {

    private var modelList = ArrayList<HomeShelfResponse>()

    class ViewHolder(val stripViewShelfComponent: StripViewShelfComponent) : RecyclerView.ViewHolder(stripViewShelfComponent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.stripViewShelfComponent.setStripData(modelList[position])
        // The listener is set again on each bind so a recycled holder carries its current
        // position, not the one it was first bound to.
        holder.stripViewShelfComponent.shelfComponentClickListener(AdapterDispatchFunction(this, position, 6))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val stripViewListShelfComponentView = StripViewShelfComponent(context, widthParam, heightParam)
        return ViewHolder(stripViewListShelfComponentView)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<HomeShelfResponse>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    interface ShelfComponentClick {
        fun onShelfItemClick(homeShelfResponse: HomeShelfResponse)
    }

    companion object {
        @JvmStatic
        fun invokeShelfItemClick(adapter: StripViewShelfListAdapter, position: Int) {
            // The item is read at call time, so position must still be inside modelList, and after
            // updateList it maps to whatever item now sits at that index.
            adapter.shelfItemClick.onShelfItemClick(adapter.modelList[position])
        }
    }
}
