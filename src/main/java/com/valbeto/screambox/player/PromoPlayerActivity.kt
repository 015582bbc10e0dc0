package com.valbeto.screambox.player

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import com.valbeto.screambox.player.playerComponent.JtvAnalyticsInterface
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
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
class PromoPlayerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    private lateinit var rootLayout: FrameLayout
    private lateinit var controller: PromoControllerComponent
    private var playerComponent: CustomPlayerComponent? = null
    private var trackingPixel: tracking_pixel? = null
    private var isTrackingSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(android.graphics.Color.BLACK)
        setContentView(rootLayout)
        rootLayout.setOnClickListener { togglePlayerControllerOnClick(this, it) }
        controller = PromoControllerComponent(this, this)
        val trackingData = intent.getStringExtra("trackingData") ?: ""
        if (trackingData.isNotEmpty()) trackingPixel = Gson().fromJson(trackingData, tracking_pixel::class.java)
        val response = JSONObject(intent.getStringExtra("response") ?: "{}")
        controller.setVideoTitle(response.optString("title"))
        val player = CustomPlayerComponent(this, this, this, response)
        playerComponent = player
        rootLayout.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootLayout.addView(controller, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun releaseCurrentPlayer() {
        playerComponent?.releasePlayer()
        playerComponent = null
        controller.release()
    }

    override fun onPause() {
        super.onPause()
        playerComponent?.playerPause()
    }

    override fun onDestroy() {
        releaseCurrentPlayer()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        playerBackBtnClick()
    }

    // PlayerControllerInterface

    override fun playerPlayPauseStateChange(isPause: Boolean) = controller.setPlayPauseIcon(!isPause)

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
        val pixel = trackingPixel ?: return
        val interval = pixel.video_event_interval ?: return
        if (interval <= 0 || viewTime % interval != 0L || (isTrackingSent && pixel.repeat != true)) return
        isTrackingSent = true
        val parser = PixelTrackingParser()
        pixel.video_tracking?.let { parser.getVideoTrackingFun(it) }
        pixel.video_tracking_multi?.forEach { parser.getVideoTrackingFun(it) }
    }

    override fun playerSeekTo(position: Long) {}

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        val player = playerComponent ?: return
        controller.setTimeLeft(player.player.duration, currentPosition)
    }

    override fun applicationSendToForeground() {
        playerComponent?.playerPlay()
    }

    override fun applicationSendToBackground() {
        playerComponent?.playerPause()
    }

    override fun playerDuration(duration: Long) {}

    override fun playerForward() {}

    override fun playerBackward() {}

    override fun playerPlay() {
        playerComponent?.playerPlay()
    }

    override fun playerPause() {
        playerComponent?.playerPause()
    }

    override fun playerControllerShowHide() = controller.showHideController()

    override fun playerIsPlaying(isPlaying: Boolean) = controller.setPlayPauseIcon(isPlaying)

    override fun setPlayerMute() {
        playerComponent?.setPlayerMute()
    }

    override fun setPlayerUnmute() {
        playerComponent?.setPlayerUnmute()
    }

    override fun playerStateIdle() {}

    override fun playerStateBuffering() {}

    override fun playerStateReady() {}

    override fun skipVideo() {}

    override fun changeBrightness(brightness: Float) {}

    override fun isBumper(status: Boolean) {}

    override fun isSkipBtnShow(status: Boolean) {}

    override fun bumperStart(status: Boolean) {}

    override fun skipBtnShowTime(skip_time: Long) {}

    override fun bumperEnd() {}

    override fun getViewTime(viewTime: Int) {}

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {}

    override fun getPlayerPosition(position: Long) {}

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {}

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {}

    override fun playerStateBufferingEnd() {}

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {}

    override fun getVideoInstance(player: ExoPlayer?) {}

    override fun playerCurrentPosition(position: Long) {}

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}

    override fun playerOnScrubStart() {}

    override fun playerOnScrubStop() {}

    override fun playerControllerHide() {}

    override fun clickOnNextPlayItem() {}

    override fun playEpisodeItem(jsonObject: JSONObject) {}

    override fun closeNextPlay() {}

    override fun showNextPlayItem() {}

    override fun hideNextPlayItem() {}

    override fun adEventAdBreakReady() {}

    override fun adEventContentPauseRequest() {}

    override fun adEventContentResumeRequest() {}

    override fun adEventStarted() {}

    override fun adEventLoaded() {}

    override fun adEventAdBuffering() {}

    override fun adEventAdProgress() {}

    override fun adEventAdBreakFetchError() {}

    override fun adEventAdBreakStart() {}

    override fun adEventAdBreakEnd() {}

    override fun adEventAdError() {}

    override fun adEventClicked() {}

    override fun adEventCompleted() {}

    override fun adEventAllAdCompleted() {}

    override fun showSubTitle() {}

    override fun hideSubTitle() {}

    // JtvAnalyticsInterface

    override fun videoLoadComplete(videoUrl: String, streamRate: Long, loadingTime: Long, position: Long) {
        JTVAnalytics.sendLoadingEvent()
    }

    override fun videoStart() {
        JTVAnalytics.sendStartEvent()
    }

    override fun videoStop() {
        JTVAnalytics.sendStopEvent()
    }

    override fun onBufferingStart(videoUrl: String, streamRate: Long, buffering: Long, position: Long) {
        JTVAnalytics.sendBufferingStartEvent()
    }

    override fun onBufferingStop(videoUrl: String, streamRate: Long, bufferEndTime: Long, buffering: Long, position: Long) {
        JTVAnalytics.sendBufferingEndEvent()
    }

    override fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long) {}

    override fun videoResume() {
        JTVAnalytics.sendResumeEvent()
    }

    override fun videoPause(viewTime: Int, pauseTime: Long) {
        JTVAnalytics.sendPauseEvent()
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {}

    override fun bumperStart() {}

    override fun bumperStop() {}

    override fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String) {
        JTVAnalytics.sendPlayBackErrorEvent()
    }

    override fun videoNoAdReceived(viewTime: Int, position: Long) {}

    override fun videoCusterResume() {}

    override fun videoCusterPause() {}

    override fun videoAdBreakStart(max_ad_request: Int, total_duration: Int, viewTime: Int, position: Long) {}

    override fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long) {}

    override fun videoStopAd(viewTime: Int, position: Long) {}

    override fun videoAdBreakStop(viewTime: Int, position: Long) {}

    override fun getPlayerPositionAndViewTime(position: Long, viewTime: Int) {}

    override fun setVideoPauseTime(pauseTime: Long) {}

    override fun getPlayerStreamRate(streamRate: Long) {}

    override fun getVideoResolution(resolution: String) {}

    override fun getBandWidth(bandWidth: Long) {}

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
