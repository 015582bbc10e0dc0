/*
 * Drives GetMethodParser's two GET entry points against a ReplyServer and checks what reaches
 * their callbacks. The get helper turns the callback style into a blocking call, so each test can
 * read the result right after the request. The two tests cover a JSON success body and a 404 with
 * no body.
 */
package com.valbeto.screambox.parser

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The GET that every screen's parser rests on: a JSON reply comes back as a JSONObject, an error without a body as null. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.valbeto.screambox.utils.AppController::class)
class GetMethodParserTest {
    /**
     * Defaults to httpGetMethodObject, but any function with the same (url, callback) shape can be
     * passed, as the 404 test does with the external-user variant. Fails if the callback does not
     * fire within 10 seconds.
     */
    private fun get(url: String, request: (String?, (JSONObject?) -> Unit) -> Unit = GetMethodParser::httpGetMethodObject): JSONObject? {
        val done = CountDownLatch(1)
        var result: JSONObject? = null
        request(url) {
            result = it
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun jsonReplyIsPassedOn() {
        ReplyServer(200, """{"code":0,"result":"success"}""").use { server ->
            val reply = get(server.url)
            assertEquals("success", reply!!.getString("result"))
        }
    }

    @Test
    fun errorWithoutBodyGivesNull() {
        ReplyServer(404, "").use { server ->
            assertNull(get(server.url))
            assertNull(get(server.url, GetMethodParser::httpGetMethodExternalUserObject))
        }
    }
}
