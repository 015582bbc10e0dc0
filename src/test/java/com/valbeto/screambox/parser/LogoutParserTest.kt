/*
 * Checks LogoutParser.callLogoutParser, which takes no URL and reads logoutURL from
 * AppController's config. replyWith sets that key to a ReplyServer before calling the blocking
 * logout helper. noConfiguredUrlGivesNull calls it with nothing set, so it relies on the key being
 * absent in a fresh Robolectric application.
 */
package com.valbeto.screambox.parser

import com.valbeto.screambox.utils.AppController
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Logout as the app calls it: the config's logoutURL answers "success" (true) or anything else (false); no URL gives null. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class LogoutParserTest {
    private fun logout(): Boolean? {
        val done = CountDownLatch(1)
        // Stays null when the callback delivers null, the no-URL case; even then the callback must
        // still fire to release the latch.
        var result: Boolean? = null
        LogoutParser().callLogoutParser {
            result = it
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    private fun replyWith(body: String): Boolean? = ReplyServer(200, body).use { server ->
        AppController.getInstance()!!.addDmsConfigData("logoutURL", server.url + "?device=__JTV__DEVICE__TYPE__")
        logout()
    }

    @Test
    fun successReplyLogsOut() {
        assertEquals(true, replyWith("""{"result":"success"}"""))
    }

    @Test
    fun failureReplyDoesNot() {
        assertEquals(false, replyWith("""{"result":"failure"}"""))
    }

    @Test
    fun noConfiguredUrlGivesNull() {
        assertEquals(null, logout())
    }
}
