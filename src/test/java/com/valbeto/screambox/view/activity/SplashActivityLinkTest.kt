/*
 * Starts the app through AppSession with a share link, a channel link, an external link, or no
 * link followed by a push message. It checks where navigation lands through NavigationSingleton's
 * current fragment tag. When a link's effect is a back-end call, requestsDuring captures the
 * stub's request log from System.err, and the test searches it for the expected GET.
 */
package com.valbeto.screambox.view.activity

import com.valbeto.screambox.AppSession
import com.valbeto.screambox.navigation.NavigationSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Links and push messages, as the start command delivers them (the same sandbox as StartPathTest). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SplashActivityLinkTest {
    /** The requests that the back end answers while [run] runs (its log, -Dstubs.log). */
    private fun requestsDuring(run: () -> Unit): String {
        // Keeps the original stream so the finally block can restore it even if run throws.
        val err = System.err
        val requests = ByteArrayOutputStream()
        // Logging is on only while run runs and is cleared afterwards, so later code sees no
        // request output.
        System.setProperty("stubs.log", "true")
        System.setErr(PrintStream(requests, true))
        try {
            run()
        } finally {
            System.setErr(err)
            System.clearProperty("stubs.log")
        }
        return requests.toString()
    }

    @Test
    fun aTitlesShareLinkOpensItsDetails() {
        AppSession().use { session ->
            session.start("https://www.nightreel.example/details/m-2")
            val screen = session.describe()
            assertEquals(screen, "__DETAILS_FRAGMENT__", NavigationSingleton.currentFragmentTag)
            assertTrue(screen, screen.contains("text \"Something in the cellar keeps switching the lights on.\""))
        }
    }

    @Test
    fun aChannelLinkOpensLiveTvOnThatChannel() {
        val requests = requestsDuring {
            AppSession().use { session ->
                session.start("https://www.nightreel.example/livetv?q=c-2")
                assertEquals(session.describe(), "__LIVE_TV_FRAGMENT__", NavigationSingleton.currentFragmentTag)
            }
        }
        // The channel id from the link's q parameter reaches the live play request.
        assertTrue(requests, requests.contains("GET /live/play?channel=c-2&"))
    }

    @Test
    fun anExternalLinksTokenIsSentToTheBackEnd() {
        val requests = requestsDuring { AppSession().use { it.start("nightreel://external?data=partner-token-7") } }
        // The external link's data parameter is sent as the token query.
        assertTrue(requests, requests.contains("GET /user/partner?token=partner-token-7&"))
    }

    @Test
    fun aPushMessageShowsItsNotificationWhichOpensTheApp() {
        AppSession().use { session ->
            session.start()
            session.step("nav:Profile")
            session.step("push:Fog warning=The road is closed tonight")
            // The notification's title and text come from the step's "title=text" form.
            assertTrue(session.describe(), session.describe().contains("-- notification \"Fog warning\" \"The road is closed tonight\""))
            session.step("notification:Fog warning")
            val screen = session.describe()
            // Tapping the notification leaves the app in front on the home fragment, with the
            // notification gone.
            assertTrue(screen, session.foreground is MainActivity && !screen.contains("-- notification"))
            assertEquals(screen, "__HOME_FRAGMENT__", NavigationSingleton.currentFragmentTag)
        }
    }
}
