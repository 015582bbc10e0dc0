/*
 * Reuses the main player's controller layout but keeps only title, back, play/pause and the
 * duration label, which here counts the time left. The owner drives it. setPlayPauseIcon swaps the
 * icons and also arms or cancels the main-looper hide timer, setTimeLeft refreshes the remaining
 * time, and showHideController toggles visibility. Play and pause clicks only call
 * playerInterface; the icons change when the owner calls setPlayPauseIcon.
 */
package com.valbeto.screambox.player.playerComponent

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.common.util.Util
import com.valbeto.screambox.R
import java.lang.StringBuilder
import java.util.Formatter
import java.util.Locale

/**
 * The controls of the promo player: back, title, play/pause and the time left. A promo can't be
 * sought, so rewind, forward, the time bar, cast, episodes and settings stay hidden. It hides
 * itself 5 s after being shown while playing.
 */
class PromoControllerComponent(
    context: Context,
    private val playerInterface: PlayerControllerInterface
) : RelativeLayout(context) {

    private val titleView: TextView
    private val playView: ImageView
    private val pauseView: ImageView
    private val durationView: TextView
    var isPlaying = false
        private set
    var isControllerShowing = true
        private set

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    private val timeOutHandler = Handler(Looper.getMainLooper())
    /**
     * Passes this controller to the static hideAfterTimeoutTask; keeping one runnable lets
     * removeCallbacks cancel it.
     */
    private val hideAction = Runnable { hideAfterTimeoutTask(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.exo_player_controller_view, this, true)
        titleView = findViewById(R.id.video_title)
        playView = findViewById(R.id.exo_play)
        pauseView = findViewById(R.id.exo_pause)
        durationView = findViewById(R.id.exo_duration)
        // INVISIBLE keeps these views' layout space, so the remaining controls stay where the
        // shared layout puts them.
        for (id in intArrayOf(R.id.ll_action, R.id.exo_rew, R.id.exo_ffwd, R.id.exo_position, R.id.rl_time_bar)) {
            findViewById<View>(id).visibility = View.INVISIBLE
        }
        // Starts on the play button with no timer armed.
        setPlayPauseIcon(false)
        findViewById<View>(R.id.back).setOnClickListener { playerInterface.playerBackBtnClick() }
        playView.setOnClickListener { playerInterface.playerPlay() }
        pauseView.setOnClickListener { playerInterface.playerPause() }
    }

    fun setVideoTitle(title: String) {
        titleView.text = title
    }

    /**
     * Pause button while playing, play button otherwise; playing starts the auto-hide.
     */
    fun setPlayPauseIcon(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        playView.visibility = if (isPlaying) View.GONE else View.VISIBLE
        pauseView.visibility = if (isPlaying) View.VISIBLE else View.GONE
        // Each call cancels the old timer first, so repeated play reports restart the 5 s instead
        // of stacking hides.
        timeOutHandler.removeCallbacks(hideAction)
        if (isPlaying) timeOutHandler.postDelayed(hideAction, HIDE_TIMEOUT_MS)
    }

    fun setTimeLeft(duration: Long, position: Long) {
        // Shows duration minus position, so 90000 and 30000 give 01:00; a non-positive duration
        // leaves the label as it was.
        if (duration > 0) durationView.text = Util.getStringForTime(formatBuilder, formatter, duration - position)
    }

    fun showHideController() {
        // The timer is cancelled in both branches, and only showing while playing arms a new one.
        timeOutHandler.removeCallbacks(hideAction)
        if (isControllerShowing) {
            hideAfterTimeoutTask(this)
        } else {
            visibility = VISIBLE
            isControllerShowing = true
            if (isPlaying) timeOutHandler.postDelayed(hideAction, HIDE_TIMEOUT_MS)
        }
    }

    fun release() {
        // Call this when the player goes away so no hide runs afterwards.
        timeOutHandler.removeCallbacks(hideAction)
    }

    companion object {
        private const val HIDE_TIMEOUT_MS = 5000L

        @JvmStatic
        fun hideAfterTimeoutTask(controller: PromoControllerComponent) {
            controller.visibility = GONE
            controller.isControllerShowing = false
        }
    }
}
