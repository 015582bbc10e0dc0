/*
 * Lays a TrailerControllerComponent over the player in a black FrameLayout, like the promo screen,
 * but this controller also gets the duration and the buffered position and can seek, skip forward
 * and skip back. Back, release, error and end each post a TrailerActivityTask with its own kind to
 * the UI thread. The companion's four finish methods all release the player and controller before
 * finishing. No tracking or view-time work happens on this screen.
 */
package com.valbeto.screambox.player

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import org.json.JSONObject
import com.valbeto.screambox.player.playerComponent.TrailerControllerComponent

/**
 * The trailer player of a title. The "response" extra is the trailer's play response; the screen
 * closes when the trailer ends.
 */
class TrailerActivity : ClipPlayerActivity() {

    private lateinit var rootLayout: FrameLayout
    private lateinit var controller: TrailerControllerComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while the trailer plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(android.graphics.Color.BLACK)
        setContentView(rootLayout)
        // A tap anywhere on the root toggles the controller overlay.
        rootLayout.setOnClickListener { togglePlayerControllerOnClick(this, it) }
        controller = TrailerControllerComponent(this, this)
        // A missing response becomes an empty object, so the title is empty instead of failing.
        val response = JSONObject(intent.getStringExtra("response") ?: "{}")
        controller.setVideoTitle(response.optString("title"))
        val player = CustomPlayerComponent(this, this, this, response)
        playerComponent = player
        // The player is added first, so the controller draws above it and receives touches first.
        rootLayout.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootLayout.addView(controller, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Can run twice, from a finish method and then from onDestroy; on the second run
     * playerComponent is already null and only controller.release repeats.
     */
    override fun releaseCurrentPlayer() {
        playerComponent?.releasePlayer()
        playerComponent = null
        controller.release()
    }

    // PlayerControllerInterface

    override fun playerPlayPauseStateChange(isPause: Boolean) = controller.setPlayPauseIcon(!isPause)

    /**
     * Posting through runOnUiThread makes the release and finish run on the UI thread, whichever
     * thread calls these four callbacks.
     */
    override fun playerStateEnd() {
        runOnUiThread(TrailerActivityTask(this, 3))
    }

    override fun releasePlayer() {
        runOnUiThread(TrailerActivityTask(this, 0))
    }

    override fun playerBackBtnClick() {
        runOnUiThread(TrailerActivityTask(this, 1))
    }

    override fun playerError() {
        runOnUiThread(TrailerActivityTask(this, 2))
    }

    /**
     * View time is not used on this screen.
     */
    override fun sendViewTime(viewTime: Int) {}

    /**
     * Seeking, forward and backward go straight to the player and are dropped while none is
     * attached.
     */
    override fun playerSeekTo(position: Long) {
        playerComponent?.playerSeekTo(position)
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        // The current and buffered positions feed the controller's seek bar; the first argument is
        // not used.
        controller.setPosition(currentPosition, bufferedPosition)
    }

    /**
     * The controller's duration comes only from this callback.
     */
    override fun playerDuration(duration: Long) = controller.setDuration(duration)

    override fun playerForward() {
        playerComponent?.playerForward()
    }

    override fun playerBackward() {
        playerComponent?.playerBackward()
    }

    override fun playerControllerShowHide() = controller.showHideController()

    override fun playerIsPlaying(isPlaying: Boolean) = controller.setPlayPauseIcon(isPlaying)

    /**
     * Each finish method releases before finishing, so the player is stopped before the activity
     * goes.
     */
    companion object {
        @JvmStatic
        fun togglePlayerControllerOnClick(activity: TrailerActivity, view: View) {
            activity.controller.showHideController()
        }

        @JvmStatic
        fun finishAfterRelease(activity: TrailerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishOnBackClick(activity: TrailerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishOnPlayerError(activity: TrailerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishOnPlayerEnd(activity: TrailerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }
    }
}
