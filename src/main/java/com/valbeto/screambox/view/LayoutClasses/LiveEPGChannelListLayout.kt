/*
 * Wraps a vertical RecyclerView of live channels in a RelativeLayout. Channel taps go to the click
 * interface handed to the adapter, and setData pushes a new channel list into that adapter.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.LiveEPGChannelListAdapter
import com.valbeto.screambox.model.LiveFeedModel
import com.valbeto.screambox.utils.relativeLayoutNoAlign
import java.util.ArrayList

class LiveEPGChannelListLayout(context: Context,liveChannelClick: LiveEPGChannelListAdapter.LiveChannelClick) :
    RelativeLayout(context) {

    private val epgAdapter: LiveEPGChannelListAdapter = LiveEPGChannelListAdapter(context,liveChannelClick)
    companion object {
        // This is shared by every instance. Each construction replaces it, so it points at the
        // list of the most recently built layout. Reading it before any instance exists throws
        // UninitializedPropertyAccessException.
        lateinit var epgRecyclerView : RecyclerView
    }

   init {
       epgRecyclerView = RecyclerView(context)
       // Nested scrolling is turned off so the list does not pass its scroll events to an
       // enclosing scrolling parent.
       epgRecyclerView.isNestedScrollingEnabled = false
       epgRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
       layoutParams = LayoutParams(
           LayoutParams.WRAP_CONTENT,
           LayoutParams.WRAP_CONTENT,
       )
       epgRecyclerView.adapter = epgAdapter
       addView(relativeLayoutNoAlign(context, epgRecyclerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
   }

    fun setData(liveFeedsList: ArrayList<LiveFeedModel>) {
        epgAdapter.updateList(liveFeedsList)
    }

}
