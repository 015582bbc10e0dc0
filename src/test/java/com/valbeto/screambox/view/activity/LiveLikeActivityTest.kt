/*
 * Starts the app with AppSession, signs in and taps the drawer row, then checks the page that
 * opens and that back returns to MainActivity.
 */
package com.valbeto.screambox.view.activity

import com.valbeto.screambox.AppSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The drawer's gamification row, as the start command takes it (the same sandbox as StartPathTest). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class LiveLikeActivityTest {
    @Test
    fun theDrawerRowOpensThePageWithTheSignedInUsersLiveLikeId() {
        AppSession().use { session ->
            session.start()
            val page = session.run(AppSession.LOGIN + ";drawer:Scarecade")
            assertTrue(page, session.foreground is LiveLikeActivity)
            // The page line must end in a token query whose value closes with digits.
            assertTrue(page, page.contains(Regex("page \\S+/pages/livelike\\?token=livelike-\\d+\n")))
            session.step("back")
            assertTrue(session.describe(), session.foreground is MainActivity)
        }
    }
}
