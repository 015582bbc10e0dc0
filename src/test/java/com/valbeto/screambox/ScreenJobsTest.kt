/*
 * Drives the whole app in Robolectric on a phone-sized screen through AppSession step strings and
 * checks the text that describe() returns for the screen, sometimes together with the foreground
 * activity. after() opens a session, starts the app, runs the steps and asserts the check, and use
 * closes the session afterwards. Dialog windows appear as "-- dialog" lines, so several tests
 * count or exclude them. Some tests run more steps on the same session inside their check before
 * deciding.
 */
package com.valbeto.screambox

import com.valbeto.screambox.view.activity.PrivacyPolicyActivity
import com.valbeto.screambox.view.activity.SubscriptionActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Jobs of the screens as a user takes them with the start command (AppSession). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenJobsTest {
    /** Starts the app, takes the steps and checks the screen that they end on. */
    private fun after(steps: String, check: (AppSession, String) -> Boolean) = AppSession().use { session ->
        session.start()
        val screen = session.run(steps)
        // The screen description is the failure message, so a failing test prints what was shown.
        assertTrue(screen, check(session, screen))
    }

    @Test
    fun anInfoPageShowsTheTextOfTheChannelConfig() = after("nav:Profile;tap:Privacy Policy") { session, screen ->
        session.foreground is PrivacyPolicyActivity && screen.contains("We keep your email")
    }

    /**
     * With the network off and three seconds of app clock run, no dialog window may remain.
     */
    @Test
    fun aScreenWhoseShelvesDoNotComeTakesAwayItsProgress() = after("network:off;drawer:Movies;wait:3") { _, screen ->
        !screen.contains("-- dialog")
    }

    /**
     * Splitting into exactly two parts means exactly one dialog: the error one, with no progress
     * dialog left.
     */
    @Test
    fun aLogoutThatFailsTakesAwayItsProgressAndSaysSo() = after(AppSession.LOGIN + ";nav:Profile;network:off;tap:Sign Out") { _, screen ->
        screen.contains("Opps! Something went wrong") && screen.split("-- dialog").size == 2
    }

    /**
     * "Horror@2" taps the second match of that text, then Comedy must replace it.
     */
    @Test
    fun aSecondGenreFromTheDrawerIsShown() = after("drawer:Horror@2;drawer:Comedy") { _, screen ->
        screen.contains("text \"Comedy\"") && !screen.contains("text \"Horror\"")
    }

    /**
     * A signed-in user without a plan sees no subscription info, and the fifth picture on Shows
     * leads to a Subscribe button that opens SubscriptionActivity.
     */
    @Test
    fun aUserWithNoPlanIsAskedToSubscribeForAPaidShow() = after(AppSession.LOGIN + ";nav:Profile") { session, profile ->
        val details = session.run("drawer:Shows;tap:image@5;tap:#more_info")
        !profile.contains("Subscription Info") && details.contains("\"Subscribe\"") &&
            session.run("tap:Subscribe").let { session.foreground is SubscriptionActivity }
    }

    @Test
    fun aSearchResultOpensItsSheetAndItsDetails() = after("nav:Search;type:Search=lantern;wait:2;tap:image@3;wait:2") { session, sheet ->
        sheet.contains("-- dialog") && sheet.contains("image #imgRent") &&
            session.run("tap:#more_info").let { !it.contains("-- dialog") && it.contains("The lighthouse keeper has one rule.") }
    }

    /**
     * After the activity is re-created, the sheet that was open must be gone.
     */
    @Test
    fun aResultsSheetOpenWhenTheDeviceTurnsClosesWithoutACrash() = after("nav:Search;type:Search=lantern;wait:2;tap:image@3;wait:2") { session, sheet ->
        session.recreate()
        sheet.contains("-- dialog") && !session.describe().contains("-- dialog")
    }

    @Test
    fun theSameSearchTypedAgainKeepsItsResults() = after("nav:Search;type:Search=lantern;wait:2;type:Search=lantern;wait:2;tap:image@3;wait:2") { _, sheet ->
        sheet.contains("-- dialog") && sheet.contains("image #imgRent")
    }

    /**
     * Picking Season 2 must list only its episodes, with no row left from Season 1.
     */
    @Test
    fun theSeasonPickerListsTheChosenSeasonsEpisodes() = after("drawer:Shows;tap:image@5;tap:#more_info;tap:Season 1;tap:Season 2") { _, screen ->
        screen.contains("text \"1. Rain\"") && !screen.contains("text \"2. Stones\"")
    }
}
