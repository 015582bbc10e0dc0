/*
 * Builds a full-screen black FrameLayout with the player and a PromoControllerComponent on top of
 * it, from intent extras read once in onCreate. Back, release, end and error each post a
 * PromoPlayerTask with its own kind to the UI thread; the companion's four finish methods each
 * release the player and controller before finishing. sendViewTime is the only place tracking
 * pixels fire, and isTrackingSent limits a non-repeating pixel set to one firing.
 */
package com.valbeto.screambox.player

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import org.json.JSONObject
import com.google.gson.Gson
import com.valbeto.screambox.model.tracking_pixel
import com.valbeto.screambox.parser.PixelTrackingParser
import com.valbeto.screambox.player.playerComponent.PromoControllerComponent

/**
 * The player of an external promo from a home shelf. The "response" extra is its play response,
 * "trackingData" the shelf's tracking_pixel JSON: its video_tracking pixels fire every
 * video_event_interval seconds of playback (once unless repeat). The screen closes when the promo
 * ends.
 */
class PromoPlayerActivity : ClipPlayerActivity() {

    private lateinit var rootLayout: FrameLayout
    private lateinit var controller: PromoControllerComponent
    /**
     * Null when the trackingData extra is missing or empty; sendViewTime then returns at once and
     * no pixel ever fires.
     */
    private var trackingPixel: tracking_pixel? = null
    /**
     * Set on the first firing. Once it is set, later interval hits fire again only when repeat is
     * true.
     */
    private var isTrackingSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while the promo plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(android.graphics.Color.BLACK)
        setContentView(rootLayout)
        // A tap anywhere on the root toggles the controller overlay.
        rootLayout.setOnClickListener { togglePlayerControllerOnClick(this, it) }
        // Created before the player so setVideoTitle has a view to fill before either view is
        // added.
        controller = PromoControllerComponent(this, this)
        val trackingData = intent.getStringExtra("trackingData") ?: ""
        // Parsed only when non-empty, so a missing extra leaves trackingPixel null.
        if (trackingData.isNotEmpty()) trackingPixel = Gson().fromJson(trackingData, tracking_pixel::class.java)
        // A missing response becomes an empty object, so optString returns an empty title.
        val response = JSONObject(intent.getStringExtra("response") ?: "{}")
        controller.setVideoTitle(response.optString("title"))
        val player = CustomPlayerComponent(this, this, this, response)
        playerComponent = player
        // The player is added first and the controller second, so the controller draws on top and
        // receives touches first.
        rootLayout.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootLayout.addView(controller, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Nulling playerComponent makes later ?. calls do nothing. This can run twice, once from a
     * finish method and again from onDestroy; on the second run only controller.release repeats.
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
        runOnUiThread(PromoPlayerTask(this, 2))
    }

    override fun releasePlayer() {
        runOnUiThread(PromoPlayerTask(this, 1))
    }

    override fun playerBackBtnClick() {
        runOnUiThread(PromoPlayerTask(this, 0))
    }

    override fun playerError() {
        runOnUiThread(PromoPlayerTask(this, 3))
    }

    /**
     * Fires the video tracking pixels at each video_event_interval (s) of playback.
     */
    override fun sendViewTime(viewTime: Int) {
        // Without a pixel set or an interval there is nothing to fire.
        val pixel = trackingPixel ?: return
        val interval = pixel.video_event_interval ?: return
        // An interval of 0 or less returns before the modulo, which would otherwise divide by
        // zero. Example: with interval 30 and repeat false, viewTime 30 fires and sets
        // isTrackingSent, and 60 is then skipped. With repeat true, 30, 60 and 90 each fire.
        // viewTime 0 also passes, because 0 % 30 is 0.
        if (interval <= 0 || viewTime % interval != 0L || (isTrackingSent && pixel.repeat != true)) return
        isTrackingSent = true
        val parser = PixelTrackingParser()
        // The single video_tracking pixel and every pixel of video_tracking_multi go through the
        // same parser; either may be absent.
        pixel.video_tracking?.let { parser.getVideoTrackingFun(it) }
        pixel.video_tracking_multi?.forEach { parser.getVideoTrackingFun(it) }
    }

    /**
     * Seek, duration, forward and backward are ignored on this screen.
     */
    override fun playerSeekTo(position: Long) {}

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        // Does nothing while no player is attached. Time left is computed from the player's own
        // duration, because playerDuration is ignored here.
        val player = playerComponent ?: return
        controller.setTimeLeft(player.player.duration, currentPosition)
    }

    override fun playerDuration(duration: Long) {}

    override fun playerForward() {}

    override fun playerBackward() {}

    override fun playerControllerShowHide() = controller.showHideController()

    override fun playerIsPlaying(isPlaying: Boolean) = controller.setPlayPauseIcon(isPlaying)

    /**
     * The four finish methods are identical: each releases before finishing, so the player is gone
     * before the activity is destroyed.
     */
    companion object {
        @JvmStatic
        fun togglePlayerControllerOnClick(activity: PromoPlayerActivity, view: View) {
            activity.controller.showHideController()
        }

        @JvmStatic
        fun finishFromBackBtnClick(activity: PromoPlayerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishFromReleasePlayer(activity: PromoPlayerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishFromPlayerStateEnd(activity: PromoPlayerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishFromPlayerError(activity: PromoPlayerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }
    }
}
