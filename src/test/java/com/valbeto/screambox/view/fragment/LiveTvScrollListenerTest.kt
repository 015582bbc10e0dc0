/*
 * Checks, under Robolectric, that the schedule listener passes the channel list's scroll to the
 * schedule list and the channel listener passes the schedule's scroll back, using lists that only
 * record scrollBy.
 */
package com.valbeto.screambox.view.fragment

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.view.LayoutClasses.LiveEPGChannelListLayout
import com.valbeto.screambox.view.LayoutClasses.LiveEPGScheduleListLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The live TV guide's two lists scroll together: a scroll of one list is passed on to the other. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveTvScrollListenerTest {
    /**
     * Records each scrollBy call without calling super, so no real scroll or further onScrolled
     * follows and each hand-off shows up once.
     */
    private class RecordingList(context: Context) : RecyclerView(context) {
        val scrolls = ArrayList<Pair<Int, Int>>()
        override fun scrollBy(x: Int, y: Int) {
            scrolls.add(x to y)
        }
    }

    @Test
    fun eachListMirrorsTheOthersScroll() {
        val context = RuntimeEnvironment.getApplication()
        val channels = RecordingList(context)
        val schedule = RecordingList(context)
        LiveEPGChannelListLayout.epgRecyclerView = channels
        LiveEPGScheduleListLayout.scheduleRecyclerView = schedule
        // Both listeners get this same array, which is filled only after each is built.
        val listeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)
        listeners[0] = LiveTvScheduleScrollListener(listeners)
        listeners[1] = LiveTvChannelScrollListener(listeners)

        // Called directly, as neither listener is added to a list: 40 down on the channels should
        // reach the schedule as (0, 40).
        listeners[0]!!.onScrolled(channels, 0, 40)
        listeners[1]!!.onScrolled(schedule, 0, -15)

        // Exactly one call per list, so a repeated or echoed hand-off fails.
        assertEquals(listOf(0 to 40), schedule.scrolls)
        assertEquals(listOf(0 to -15), channels.scrolls)
    }
}
