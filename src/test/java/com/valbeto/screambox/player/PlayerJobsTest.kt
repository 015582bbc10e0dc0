/*
 * Drives the whole app through AppSession and the back end's stub: it plays titles, episodes,
 * trailers, promos and a live channel, and reads the player from the screen text that describe and
 * run return. Each test runs inside session, which signs in first. Player controls hide on their
 * own, so steps on them go through control, which makes them visible first. Positions come from
 * the "video at m:ss" line and are compared across waits to show the clock moving or standing
 * still.
 */
package com.valbeto.screambox.player

import com.valbeto.screambox.AppSession
import com.valbeto.screambox.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The player's jobs as the start command runs them: the stub's media plays in the app's clock. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PlayerJobsTest {
    /**
     * Opens a movie's details from the Movies drawer and presses its Play button; several tests
     * start from here.
     */
    private val playMovie = "drawer:Movies;tap:image@7;tap:#more_info;tap:Play"

    /** The screen with the player's controls, which hide 5 s after they show while playing: a tap on the picture shows them. */
    private fun AppSession.controls(): String = describe().let { if (it.contains("#exo_position")) it else run("tap:#exo_content_frame") }

    /**
     * Shows the controls first so that step can reach a control button; returns the screen after
     * step.
     */
    private fun AppSession.control(step: String): String = controls().let { run(step) }

    /** Seconds of the "video at m:ss" line. */
    private fun position(screen: String): Int =
        Regex("video at (\\d+):(\\d+)").find(screen)!!.destructured.let { (m, s) -> m.toInt() * 60 + s.toInt() }

    /** Starts the app signed in as the stub's user; [plan] first gives that user a plan, which paid titles need. */
    private fun session(plan: Boolean = false, test: AppSession.() -> Unit) = AppSession().use {
        // Done before start and login, so the plan is already in place when the session signs in.
        if (plan) it.stub.subscribeForTest("viewer@example.org", "monthly")
        it.start()
        it.run(AppSession.LOGIN)
        it.test()
    }

    @Test
    fun aTitlePlaysInTheClockWithItsControls() = session {
        val playing = run(playMovie)
        assertTrue(playing, foreground is VideoPlayerActivity && playing.contains("#video_title \"The Fog Road\"") &&
            playing.contains("#exo_duration \"1:30:00\"") && playing.contains("#exo_pause"))
        val paused = position(control("tap:#exo_pause"))
        assertEquals(paused, position(run("wait:5")))
        val resumed = position(control("tap:#exo_play"))
        val forward = position(control("tap:#exo_ffwd"))
        // Fast-forward lands at least 10 seconds past the resumed position.
        assertTrue("$resumed -> $forward", forward >= resumed + 10)
        assertTrue(position(control("tap:#exo_rew")) < forward)
        val before = position(describe())
        val after = position(run("wait:5"))
        // While playing, a five-second wait moves the clock by 4 to 6 seconds, allowing a second
        // either way for step timing.
        assertTrue("$before -> $after", after - before in 4..6)
    }

    @Test
    fun theSettingsListTheTracksAndAChosenSubtitleShowsItsCue() = session {
        run(playMovie)
        val settings = control("tap:#setting")
        assertTrue(settings, settings.contains("text #language \"English\"") && settings.contains("text #language \"Español\"") &&
            settings.contains("text #cc_language \"English\"") && !settings.contains("  subtitle "))
        val chosen = run("tap:#cc_language")
        assertTrue(chosen, chosen.contains("subtitle \"Is this road on the map?\""))
    }

    @Test
    fun anEpisodePlaysFromTheOverlayAndTheNextFromItsCard() = session(plan = true) {
        run("drawer:Shows;tap:image@5;tap:#more_info;tap:1. Dry Bed")
        // Drags the overlay's episode list from 0.9 to 0.1 of its height; the popup must then list
        // both episodes.
        val overlay = control("tap:#episode_view").let { run("drag:rec_episode=0.9>0.1") }
        assertTrue(overlay, overlay.contains("-- popup") && overlay.contains("\"1. Dry Bed\"") && overlay.contains("\"2. Stones\""))
        assertTrue(run("tap:2. Stones").contains("#video_title \"Stones\""))
        // Dragging the progress bar to 0.955 of its length brings the episode near its end, where
        // the next-item button appears.
        control("drag:exo_progress=0.955")
        val nearTheEnd = controls()
        assertTrue(nearTheEnd, nearTheEnd.contains("#img_next_play_item"))
        assertTrue(control("tap:#img_next_play_item").contains("#video_title \"Rain\""))
    }

    @Test
    fun aShowsPlayButtonPlaysTheEpisodeThatItNames() = session(plan = true) {
        val playing = run("drawer:Shows;tap:image@5;tap:#more_info;tap:Play S1E1")
        assertTrue(playing, foreground is VideoPlayerActivity && playing.contains("#video_title \"Dry Bed\""))
        val after = position(run("wait:3"))
        assertTrue("${position(playing)} -> $after", after > position(playing))
    }

    @Test
    fun backSavesThePositionWherePlayingResumes() = session {
        val left = position(run("$playMovie;wait:5"))
        // Back returns to the main activity; the position recorded before it is where the next
        // Play must resume or later.
        assertTrue(run("back").let { foreground is MainActivity })
        assertTrue(position(run("tap:Play")) >= left)
        val home = run("back;restart")
        assertTrue(home, home.contains("text \"Continue Watching\""))
    }

    @Test
    fun aTrailerPlaysInItsOwnPlayerAndClosesAtItsEnd() = session {
        val trailer = run("drawer:Movies;tap:image@7;tap:#more_info;tap:Trailer")
        assertTrue(trailer, foreground is TrailerActivity && trailer.contains("of 0:30, playing"))
        // Two waits totalling 35 seconds outlast the 0:30 trailer, which then closes back to the
        // main activity.
        run("wait:20;wait:15")
        assertTrue(foreground is MainActivity)
    }

    @Test
    fun homesPromoPlaysInItsOwnPlayerAndClosesAtItsEnd() = session {
        val promo = run("tap:image@4")
        assertTrue(promo, foreground is PromoPlayerActivity && promo.contains("#video_title \"The Fog Road\"") && promo.contains("of 0:30, playing"))
        val after = position(run("wait:5"))
        assertTrue("${position(promo)} -> $after", after - position(promo) in 4..6)
        // Another 30 seconds on top of the earlier 5 run past the 0:30 promo's end.
        run("wait:20;wait:10")
        assertTrue(foreground is MainActivity)
    }

    @Test
    fun aLiveChannelPlays() = session {
        val live = run("nav:Live TV;wait:2")
        assertTrue(live, live.contains("of 360:00, playing"))
    }
}
