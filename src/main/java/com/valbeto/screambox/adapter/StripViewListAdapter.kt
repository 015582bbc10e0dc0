/*
 * Shows a vertical list of rows, one StripViewComponent per HomeShowsMovieResponseModel. Each
 * component is built with the three click callbacks, and on bind it gets its model and the
 * isFromMoreLikeThis flag. updateList swaps the whole list and redraws every row. A row of type
 * JTV_CONTINUE_WATCH is shrunk to zero size while userEmail is empty.
 */
package com.valbeto.screambox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.component.StripViewComponent
import com.valbeto.screambox.model.HomeShowsMovieResponseModel
import com.valbeto.screambox.utils.userEmail

class StripViewListAdapter(private val context: Context, private val shelfComponentClick: StripViewShelfListAdapter.ShelfComponentClick, private val actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick, private val continueShelfComponentClick: StripViewContinueShelfListAdapter.ContinueShelfComponentClick, private val isFromMoreLikeThis : Boolean = false) : RecyclerView.Adapter<StripViewListAdapter.ViewHolder>() {

    private var modelList = ArrayList<HomeShowsMovieResponseModel>()

    class ViewHolder(val stripViewComponent: StripViewComponent) : RecyclerView.ViewHolder(stripViewComponent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row is collapsed rather than dropped, so the item count and positions stay equal to
        // modelList.
        if (modelList[position].type == "JTV_CONTINUE_WATCH" && userEmail=="") {
            holder.stripViewComponent.layoutParams = RelativeLayout.LayoutParams(0, 0)
        }else {
            // This runs on every bind because holders are recycled; without it, a holder collapsed
            // for a continue-watch row would stay invisible when reused for another row.
            holder.stripViewComponent.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        }
        holder.stripViewComponent.setData(modelList[position],isFromMoreLikeThis)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val stripViewListComponentView = StripViewComponent(context, shelfComponentClick, actionButtonClick,continueShelfComponentClick)
        val viewHolder = ViewHolder(stripViewListComponentView)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<HomeShowsMovieResponseModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }
}
