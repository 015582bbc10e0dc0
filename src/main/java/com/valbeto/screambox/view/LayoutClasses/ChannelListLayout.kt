/*
 * Horizontal channel strip backed by a RecyclerView. The strip starts hidden and appears only once
 * ChannelListParser returns at least one channel. setData triggers the fetch, maps the returned
 * array onto ChannelList objects with Gson and passes them to the adapter.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.adapter.ChannelListAdapter
import com.valbeto.screambox.model.ChannelList
import com.valbeto.screambox.parser.ChannelListParser
import com.google.gson.GsonBuilder

class ChannelListLayout(context: Context, channelClick: ChannelListAdapter.ChannelClick): RelativeLayout(context) {

    private var channelRecyclerView: RecyclerView = RecyclerView(context)
    private var channelListAdapter: ChannelListAdapter

    init {
        channelListAdapter = ChannelListAdapter(context, channelClick)
        channelRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,  false)
        channelRecyclerView.adapter = channelListAdapter

        addView(channelRecyclerView)
        // Hidden from the start, so a null or empty result takes no space in the layout.
        channelRecyclerView.visibility = GONE
    }

    fun setData(channelListUrl: String) {
        if (channelListUrl.isNotEmpty()) {
            ChannelListParser().getChannelList { array ->
                array?.let {
                    val gson = GsonBuilder().create()
                    // The array is turned back into JSON text and parsed again so that each
                    // element maps onto a ChannelList.
                    val arraySlides: Array<ChannelList> = gson.fromJson(it.toString(), Array<ChannelList>::class.java)
                    val items = ArrayList(arraySlides.toList())
                    // An empty result keeps the strip hidden and the adapter's list unchanged.
                    if (items.isNotEmpty()) {
                        channelRecyclerView.visibility = VISIBLE
                        channelListAdapter.updateList(items)
                    }
                }
            }
        }
    }
}
