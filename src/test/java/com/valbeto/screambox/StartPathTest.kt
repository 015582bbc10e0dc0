/*
 * Robolectric tests that start the app through AppSession and check where it ends up: the home
 * screen, a signed-in profile after a restart, the forced-update alert, and the offline alert.
 * Each test opens its own session inside use, so the session is closed even when an assertion
 * fails. Each assertion passes the session's screen text as its message.
 */
package com.valbeto.screambox

import com.valbeto.screambox.view.activity.MainActivity
import com.valbeto.screambox.view.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The start as the start command runs it (native graphics and the screen of StartApp: the same sandbox, see AppSession). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartPathTest {
    @Test
    fun startEndsOnHomeWithTheBackEndsShelves() {
        AppSession().use { session ->
            session.start()
            // The screen text is captured once and reused as the failure message, so a failing
            // assertion prints the screen it was checked against.
            val screen = session.describe()
            assertTrue(screen, session.foreground is MainActivity)
            assertTrue(screen, screen.contains("text \"Trending\""))
        }
    }

    @Test
    fun aStoredLoginStartsSignedIn() {
        AppSession().use { session ->
            session.start()
            // The stored sign-in has to survive the restart step for the profile page to show the
            // user's name and the account entry.
            val screen = session.run(AppSession.LOGIN + ";restart;nav:Profile")
            assertTrue(screen, session.foreground is MainActivity)
            assertTrue(screen, screen.contains("text \"Vera\"") && screen.contains("text \"Account\""))
        }
    }

    @Test
    fun aForcedUpdateSendsTheUserToTheStoreAndNotHome() {
        val out = System.out
        val opened = ByteArrayOutputStream()
        // Standard output is captured with autoflush, because the line about opening outside the
        // app is expected there. The finally block restores it, so later tests still print
        // normally if this one fails.
        System.setOut(PrintStream(opened, true))
        try {
            AppSession().use { session ->
                session.stub.forceUpdate = true
                session.start()
                val alert = session.describe()
                assertTrue(alert, session.foreground is SplashActivity && alert.contains("Update Available"))
                session.step("tap:Ok")
                assertTrue(session.describe(), session.foreground !is MainActivity)
            }
        } finally {
            System.setOut(out)
        }
        assertTrue(opened.toString(), opened.toString().contains("(opened outside the app: Intent { act=android.intent.action.VIEW dat=https://play.google.com/"))
    }

    @Test
    fun withNoNetworkTheSplashShowsTheOfflineAlert() {
        AppSession().use { session ->
            session.step("network:off")
            session.start()
            val screen = session.describe()
            assertTrue(screen, session.foreground is SplashActivity)
            assertTrue(screen, screen.contains("-- dialog") && screen.contains("You are offline"))
        }
    }
}
