/*
 * Exercises LoginParser.loginUser, which reads its endpoint from AppController's config under
 * loginUrl. The login helper points that key at a ReplyServer that always answers 200 with the
 * given body, so success or failure comes only from the body's result field. The helper returns
 * the callback's first two arguments and ignores the third.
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Login with email and password as the login screen calls it: a user reply signs in and is stored, a "failure" reply gives its message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppController::class)
class LoginParserTest {
    private fun login(body: String): Pair<Boolean?, String?> = ReplyServer(200, body).use { server ->
        AppController.getInstance()!!.addDmsConfigData("loginUrl", server.url + "?sub=__JTV__SUB__ID__")
        val done = CountDownLatch(1)
        var result: Pair<Boolean?, String?> = Pair(null, null)
        // The positional strings after the password are passed through unchanged; no test here
        // checks the callback's third argument.
        LoginParser().loginUser(RuntimeEnvironment.getApplication(), "ann@example.org", "secret", "1.0", "0", "sig", "7", "phone") { ok, message, _ ->
            result = Pair(ok, message)
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        result
    }

    @Test
    fun userReplySignsIn() {
        val user = """{"UId":"u-1","id":1,"username":"ann@example.org","uname":"ann","email":"ann@example.org",
            "createDate":"2024-01-01","status":"active","reg_time":"0","fname":"Ann","lname":"Lee","reg_device":"7","is_blocked":false}"""
        assertEquals(Pair(true, "welcome"), login("""{"result":"success","message":"welcome","user":$user}"""))
        // The user data is read back from AppController after the callback, which shows the
        // sign-in was stored and not only reported.
        assertEquals("ann@example.org", AppController.getInstance()!!.getUserData("username"))
        // Without a message field the message arrives as an empty string, not null.
        assertEquals(Pair(true, ""), login("""{"result":"success","user":$user}"""))
    }

    @Test
    fun failureReplyGivesMessage() {
        assertEquals(Pair(false, "Wrong password"), login("""{"result":"failure","message":"Wrong password"}"""))
    }
}
