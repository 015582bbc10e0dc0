/*
 * Tests PlayerControllerComponent without a real player. setUp hands it a dynamic proxy of
 * PlayerControllerInterface that records each called method's name in calls and returns null.
 * Tests set state through playerIsPlaying and playerStateEnd, advance the main looper's clock with
 * ShadowLooper to trigger or rule out the auto-hide, and click buttons to check the last calls
 * made.
 */
package com.valbeto.screambox.player.playerComponent

import android.view.ContextThemeWrapper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.valbeto.screambox.R
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The video player's controller on play, pause and end, and what its buttons ask of the player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerControllerComponentTest {
    private val calls = ArrayList<String>()
    private lateinit var controller: PlayerControllerComponent

    @Before
    fun setUp() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        val player = Proxy.newProxyInstance(
            PlayerControllerInterface::class.java.classLoader, arrayOf(PlayerControllerInterface::class.java)
        ) { _, method, _ -> calls.add(method.name); null } as PlayerControllerInterface
        controller = PlayerControllerComponent(context, player)
    }

    private fun visibilityOf(id: Int) = controller.findViewById<View>(id).visibility

    @Test
    fun playingShowsPauseAndHidesTheControllerAfterFiveSeconds() {
        controller.playerIsPlaying(true)
        assertTrue(controller.isPlaying)
        assertEquals(View.VISIBLE, visibilityOf(R.id.exo_pause))
        assertEquals(View.GONE, visibilityOf(R.id.exo_play))
        // Five seconds of looper time is the hide delay while playing, after which the controller
        // itself is GONE.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertFalse(controller.isControllerShowing)
        assertEquals(View.GONE, controller.visibility)
        // Brings the hidden controller back so its pause button can be clicked.
        controller.playerControllerShowHide()
        assertEquals(View.VISIBLE, controller.visibility)
        controller.findViewById<View>(R.id.exo_pause).performClick()
        // One click makes two calls in this order: the state change, then pause.
        assertEquals(listOf("playerPlayPauseStateChange", "playerPause"), calls.takeLast(2))
    }

    @Test
    fun pausedShowsPlayAndStaysUp() {
        controller.playerIsPlaying(true)
        controller.playerIsPlaying(false)
        assertFalse(controller.isPlaying)
        assertEquals(View.VISIBLE, visibilityOf(R.id.exo_play))
        assertEquals(View.GONE, visibilityOf(R.id.exo_pause))
        // Ten seconds, twice the playing delay, and the paused controller still shows.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertTrue(controller.isControllerShowing)
        controller.findViewById<View>(R.id.exo_play).performClick()
        assertEquals(listOf("playerPlayPauseStateChange", "playerPlay"), calls.takeLast(2))
    }

    @Test
    fun endShowsPlayAndKeepsTheControllerUp() {
        controller.playerIsPlaying(true)
        // The controller has hidden by now, so playerStateEnd must show it again.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        controller.playerStateEnd()
        assertFalse(controller.isPlaying)
        assertEquals(View.VISIBLE, visibilityOf(R.id.exo_play))
        assertEquals(View.VISIBLE, controller.visibility)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertTrue(controller.isControllerShowing)
    }
}
