/*
 * Checks ItemDetailsParser.getItemDetails, which looks up its URL in AppController's config under
 * getItemDetailsJSON instead of taking one directly. The details helper stores a ReplyServer URL
 * there before each request, then waits up to 10 seconds for the callback's model.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.model.AssetDetailsModel
import com.valbeto.screambox.utils.AppController
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Asset details as the details screen asks for them: a reply becomes the model it reads, an error reply null. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class ItemDetailsParserTest {
    private fun details(status: Int, body: String): AssetDetailsModel? = ReplyServer(status, body).use { server ->
        AppController.getInstance()!!.addDmsConfigData("getItemDetailsJSON", server.url + "?id=__JTV__ASSET__ID__")
        val done = CountDownLatch(1)
        var result: AssetDetailsModel? = null
        ItemDetailsParser().getItemDetails("ep-7") {
            result = it
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        result
    }

    @Test
    fun episodeReplyNamesItsSeries() {
        // The nested title_image and paused_episode objects are read into their own sub-models, as
        // the assertions on url and season show.
        val item = details(200, """{"code":0,"item_id":"ep-7","type":"episode","series_id":"show-1",
            "title_image":{"url":"http://img/t.png","width":300},"paused_episode":{"season":2,"episode":5}}""")!!
        assertEquals("episode", item.type)
        assertEquals("show-1", item.series_id)
        assertEquals("http://img/t.png", item.titleImage.url)
        assertEquals(2, item.pausedEpisode.season)
    }

    @Test
    fun errorReplyGivesNull() {
        assertNull(details(500, ""))
    }
}
