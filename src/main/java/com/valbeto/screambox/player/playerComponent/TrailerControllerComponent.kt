/*
 * Adds seeking to the promo controller: the same layout with position, duration and a time bar,
 * and rewind and forward wired to playerInterface. The owner pushes state in through
 * setPlayPauseIcon, setDuration and setPosition. The scrub listener sets isScrubbing so
 * setPosition leaves the bar alone during a drag, and it seeks through playerSeekTo only when the
 * drag is not cancelled. A single hideAction on a main-looper Handler hides the view 5 s after
 * play starts, after a scrub ends or after a show, but only while isPlaying holds.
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
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import com.valbeto.screambox.R
import java.lang.StringBuilder
import java.util.Formatter
import java.util.Locale

/**
 * The controls of the trailer player: back, title, play/pause, rewind/forward and the time bar;
 * cast, episodes and settings stay hidden. It hides itself 5 s after being shown while playing.
 */
class TrailerControllerComponent(
    context: Context,
    private val playerInterface: PlayerControllerInterface
) : RelativeLayout(context) {

    private val titleView: TextView
    private val playView: ImageView
    private val pauseView: ImageView
    private val positionView: TextView
    private val durationView: TextView
    private val timeBar: DefaultTimeBar
    var isPlaying = false
        private set
    var isControllerShowing = true
        private set
    /**
     * True during a drag; setPosition returns early while it is set.
     */
    private var isScrubbing = false

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    private val timeOutHandler = Handler(Looper.getMainLooper())
    private val hideAction = Runnable { runHideActionTask(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.exo_player_controller_view, this, true)
        titleView = findViewById(R.id.video_title)
        playView = findViewById(R.id.exo_play)
        pauseView = findViewById(R.id.exo_pause)
        positionView = findViewById(R.id.exo_position)
        durationView = findViewById(R.id.exo_duration)
        timeBar = findViewById(androidx.media3.ui.R.id.exo_progress)
        // Only the ll_action view is hidden; rewind, forward and the time bar stay visible.
        findViewById<View>(R.id.ll_action).visibility = View.INVISIBLE
        setPlayPauseIcon(false)
        findViewById<View>(R.id.back).setOnClickListener { playerInterface.playerBackBtnClick() }
        // Clicks only report to playerInterface; the icon follows setPlayPauseIcon.
        playView.setOnClickListener { playerInterface.playerPlay() }
        pauseView.setOnClickListener { playerInterface.playerPause() }
        findViewById<View>(R.id.exo_rew).setOnClickListener { playerInterface.playerBackward() }
        findViewById<View>(R.id.exo_ffwd).setOnClickListener { playerInterface.playerForward() }
        timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                // The hide timer is stopped for the whole drag.
                isScrubbing = true
                timeOutHandler.removeCallbacks(hideAction)
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                // Only the label follows the finger here; the bar moves its own thumb.
                positionView.text = Util.getStringForTime(formatBuilder, formatter, position)
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                isScrubbing = false
                if (!canceled) playerInterface.playerSeekTo(position)
                // Re-arms the 5 s hide after a drag, only while playing.
                if (isPlaying) timeOutHandler.postDelayed(hideAction, HIDE_TIMEOUT_MS)
            }
        })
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
        // Cancelling first means each call restarts the countdown.
        timeOutHandler.removeCallbacks(hideAction)
        if (isPlaying) timeOutHandler.postDelayed(hideAction, HIDE_TIMEOUT_MS)
    }

    fun setDuration(duration: Long) {
        // Zero or negative durations are ignored, keeping the last label and bar length.
        if (duration <= 0) return
        durationView.text = Util.getStringForTime(formatBuilder, formatter, duration)
        timeBar.setDuration(duration)
    }

    fun setPosition(position: Long, bufferedPosition: Long) {
        // Ignored while scrubbing so player updates do not fight the drag.
        if (isScrubbing) return
        positionView.text = Util.getStringForTime(formatBuilder, formatter, position)
        timeBar.setPosition(position)
        timeBar.setBufferedPosition(bufferedPosition)
    }

    fun showHideController() {
        timeOutHandler.removeCallbacks(hideAction)
        if (isControllerShowing) {
            runHideActionTask(this)
        } else {
            visibility = VISIBLE
            isControllerShowing = true
            if (isPlaying) timeOutHandler.postDelayed(hideAction, HIDE_TIMEOUT_MS)
        }
    }

    fun release() {
        timeOutHandler.removeCallbacks(hideAction)
    }

    companion object {
        private const val HIDE_TIMEOUT_MS = 5000L

        @JvmStatic
        fun runHideActionTask(controller: TrailerControllerComponent) {
            controller.visibility = GONE
            controller.isControllerShowing = false
        }
    }
}
