/*
 * Checks PostGetPlayVideoParser.callGetItemPlay, which takes an item's JSON and fetches the play
 * response from the getPlayUrlV2 entry of AppController's config. The one test points that entry
 * at a ReplyServer and waits up to 10 seconds for the callback's JSONObject.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The player's next episode or item: a title the user may watch comes back with its play response. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class PostGetPlayVideoParserTest {
    @Test
    fun freeItemGivesItsPlayResponse() = ReplyServer(200, """{"err_msg":"","title":"Ep 2","url":"http://cdn/ep2.mpd"}""").use { server ->
        AppController.getInstance()!!.addDmsConfigData("getPlayUrlV2", server.url + "?id=__JTV__ASSET__ID__")
        val done = CountDownLatch(1)
        var result: JSONObject? = null
        PostGetPlayVideoParser(RuntimeEnvironment.getApplication())
            .callGetItemPlay(JSONObject("""{"item_id":"ep-2","subscriber_type":"free"}""")) {
                result = it
                done.countDown()
            }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals("Ep 2", result!!.getString("title"))
    }
}
