/*
 * Runs HomeMovieShowsNavShelfParser.callNavShelfParser against a ReplyServer and checks the
 * (items, name) pair its callback gets. The shelf helper owns the server for one request, waits on
 * a latch and returns whatever the callback stored. A callback that never fires fails the
 * assertTrue instead of hanging the test.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.HomeShelfResponse
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A Home shelf: its array reply comes back as shelf items with the shelf's name; a failed request as two nulls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.valbeto.screambox.utils.AppController::class)
class HomeMovieShowsNavShelfParserTest {
    private fun shelf(status: Int, body: String): Pair<ArrayList<HomeShelfResponse>?, String?> =
        ReplyServer(status, body).use { server ->
            val done = CountDownLatch(1)
            // Starts as two nulls, but the latch assertion below means the 404 test passes only if
            // the callback really ran and delivered those nulls.
            var result: Pair<ArrayList<HomeShelfResponse>?, String?> = Pair(null, null)
            HomeMovieShowsNavShelfParser().callNavShelfParser(server.url, "Trending") { items, name ->
                result = Pair(items, name)
                done.countDown()
            }
            assertTrue(done.await(10, TimeUnit.SECONDS))
            result
        }

    @Test
    fun arrayReplyGivesItemsAndName() {
        val (items, name) = shelf(200, """[{"item_id":"m-1","title":"Night"},{"item_id":"m-2","title":"Fog"}]""")
        assertEquals("Trending", name)
        // Item ids come back in the array's order: m-1 then m-2.
        assertEquals(listOf("m-1", "m-2"), items!!.map { it.itemId })
    }

    @Test
    fun failedRequestGivesNulls() {
        assertEquals(Pair(null, null), shelf(404, ""))
    }
}
