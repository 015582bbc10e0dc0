/*
 * Drives the whole app through an AppSession and checks the first screens a user reaches: the main
 * activity with its shelves, a signed-in profile after a stored login and a restart, and the
 * splash's offline alert. Each test takes one text description of the screen and passes it as the
 * assertion message, so a failure prints what was shown.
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

/** The start as the start command runs it (native graphics and the screen of StartApp: the same sandbox, see AppSession). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartPathTest {
    @Test
    fun startEndsOnHomeWithTheBackEndsShelves() {
        AppSession().use { session ->
            session.start()
            val screen = session.describe()
            assertTrue(screen, session.foreground is MainActivity)
            assertTrue(screen, screen.contains("text \"Trending\""))
        }
    }

    @Test
    fun aStoredLoginStartsSignedIn() {
        AppSession().use { session ->
            session.start()
            // LOGIN is a step string that is joined to more steps with semicolons. The restart
            // shows whether the login outlives a fresh start, and the Profile tab is where the
            // account's name is read.
            val screen = session.run(AppSession.LOGIN + ";restart;nav:Profile")
            assertTrue(screen, session.foreground is MainActivity)
            assertTrue(screen, screen.contains("text \"Vera\"") && screen.contains("text \"Account\""))
        }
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
