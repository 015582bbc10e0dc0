package com.valbeto.screambox.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.view.LayoutClasses.LiveEPGChannelListLayout

/**
 * Holds the shared listener array; index 0 must be the channel list's own listener, or removal
 * fails and the scroll bounces back.
 */
class LiveTvChannelScrollListener(private val scrollListeners: Array<RecyclerView.OnScrollListener?>) :
    RecyclerView.OnScrollListener() {
    // Mirrors the scroll onto the channel list; its own listener is detached meanwhile so the scroll is not echoed back.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        LiveEPGChannelListLayout.epgRecyclerView.removeOnScrollListener(scrollListeners[0]!!)
        // The same dx and dy keep both lists aligned row for row.
        LiveEPGChannelListLayout.epgRecyclerView.scrollBy(dx, dy)
        LiveEPGChannelListLayout.epgRecyclerView.addOnScrollListener(scrollListeners[0]!!)
    }
}
