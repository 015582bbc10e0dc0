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
import com.valbeto.screambox.player.playerComponent.TrailerControllerComponent

/**
 * The trailer player of a title. The "response" extra is the trailer's play response; the screen
 * closes when the trailer ends.
 */
class TrailerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    private lateinit var rootLayout: FrameLayout
    private lateinit var controller: TrailerControllerComponent
    private var playerComponent: CustomPlayerComponent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(android.graphics.Color.BLACK)
        setContentView(rootLayout)
        rootLayout.setOnClickListener { togglePlayerControllerOnClick(this, it) }
        controller = TrailerControllerComponent(this, this)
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

    override fun sendViewTime(viewTime: Int) {}

    override fun playerSeekTo(position: Long) {
        playerComponent?.playerSeekTo(position)
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        controller.setPosition(currentPosition, bufferedPosition)
    }

    override fun applicationSendToForeground() {
        playerComponent?.playerPlay()
    }

    override fun applicationSendToBackground() {
        playerComponent?.playerPause()
    }

    override fun playerDuration(duration: Long) = controller.setDuration(duration)

    override fun playerForward() {
        playerComponent?.playerForward()
    }

    override fun playerBackward() {
        playerComponent?.playerBackward()
    }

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
