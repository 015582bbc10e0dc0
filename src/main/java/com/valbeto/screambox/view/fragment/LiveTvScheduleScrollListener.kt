package com.valbeto.screambox.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.view.LayoutClasses.LiveEPGScheduleListLayout

/**
 * Holds the shared listener array; index 1 must be the schedule list's own listener, or removal
 * fails and the scroll bounces back.
 */
class LiveTvScheduleScrollListener(private val scrollListeners: Array<RecyclerView.OnScrollListener?>) :
    RecyclerView.OnScrollListener() {

    // Mirrors the scroll onto the schedule list; its own listener is detached meanwhile so the scroll is not echoed back.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        LiveEPGScheduleListLayout.scheduleRecyclerView.removeOnScrollListener(scrollListeners[1]!!)
        // The same dx and dy keep both lists aligned row for row.
        LiveEPGScheduleListLayout.scheduleRecyclerView.scrollBy(dx, dy)
        LiveEPGScheduleListLayout.scheduleRecyclerView.addOnScrollListener(scrollListeners[1]!!)
    }
}
