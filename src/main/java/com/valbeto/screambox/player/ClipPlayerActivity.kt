/*
 * A base for screens that play a single clip. The subclass creates the CustomPlayerComponent in
 * onCreate; this class then forwards play, pause and mute to it and turns the app's foreground and
 * background events into play and pause. Callbacks about ads, bumpers, tracks, episodes, scrubbing
 * and casting are empty, so a subclass overrides only what its own controller uses. Analytics
 * callbacks send the matching JTVAnalytics event and drop their arguments. onDestroy runs the
 * subclass's releaseCurrentPlayer.
 */
package com.valbeto.screambox.player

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

/**
 * What PromoPlayerActivity and TrailerActivity share: one clip in [playerComponent], with no ads,
 * bumpers, tracks, episodes or casting (those callbacks do nothing), and the playback events sent to
 * JTVAnalytics.
 */
abstract class ClipPlayerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    /**
     * Null until the subclass creates the player, and again after releaseCurrentPlayer. Every call
     * on it goes through ?., so those calls do nothing while no player is attached.
     */
    protected var playerComponent: CustomPlayerComponent? = null

    /** Releases the player and the screen's controller. */
    abstract fun releaseCurrentPlayer()

    /**
     * Only pauses; the player stays attached until onDestroy releases it.
     */
    override fun onPause() {
        super.onPause()
        playerComponent?.playerPause()
    }

    /**
     * Releases before super.onDestroy. The subclasses' releaseCurrentPlayer reads a lateinit
     * controller, so their onCreate must have set it before this can run.
     */
    override fun onDestroy() {
        releaseCurrentPlayer()
        super.onDestroy()
    }

    /**
     * Back is sent to playerBackBtnClick, where each subclass releases the player and finishes,
     * instead of the default finish.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        playerBackBtnClick()
    }

    /**
     * Foreground maps to play and background to pause; both are ignored while playerComponent is
     * null.
     */
    override fun applicationSendToForeground() {
        playerComponent?.playerPlay()
    }

    override fun applicationSendToBackground() {
        playerComponent?.playerPause()
    }

    override fun playerPlay() {
        playerComponent?.playerPlay()
    }

    override fun playerPause() {
        playerComponent?.playerPause()
    }

    override fun setPlayerMute() {
        playerComponent?.setPlayerMute()
    }

    override fun setPlayerUnmute() {
        playerComponent?.setPlayerUnmute()
    }

    /**
     * State changes need no work on a clip screen; playerStateEnd, which closes the screen, is
     * left to the subclass.
     */
    override fun playerStateIdle() {}

    override fun playerStateBuffering() {}

    override fun playerStateReady() {}

    /**
     * Bumper and skip callbacks are empty because these screens play no pre-roll.
     */
    override fun skipVideo() {}

    override fun changeBrightness(brightness: Float) {}

    override fun isBumper(status: Boolean) {}

    override fun isSkipBtnShow(status: Boolean) {}

    override fun bumperStart(status: Boolean) {}

    override fun skipBtnShowTime(skip_time: Long) {}

    override fun bumperEnd() {}

    override fun getViewTime(viewTime: Int) {}

    /**
     * Track callbacks are empty, so the audio and subtitle tracks of a clip never change.
     */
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

    /**
     * Next-item and episode callbacks are empty; a clip has nothing queued after it.
     */
    override fun clickOnNextPlayItem() {}

    override fun playEpisodeItem(jsonObject: JSONObject) {}

    override fun closeNextPlay() {}

    override fun showNextPlayItem() {}

    override fun hideNextPlayItem() {}

    /**
     * Every ad event is ignored.
     */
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
        // Only the event kind reaches JTVAnalytics; the url, stream rate, loading time and
        // position are dropped.
        JTVAnalytics.sendLoadingEvent()
    }

    override fun videoStart() {
        JTVAnalytics.sendStartEvent()
    }

    override fun videoStop() {
        JTVAnalytics.sendStopEvent()
    }

    /**
     * Buffering start and end each send one event, regardless of their timings.
     */
    override fun onBufferingStart(videoUrl: String, streamRate: Long, buffering: Long, position: Long) {
        JTVAnalytics.sendBufferingStartEvent()
    }

    override fun onBufferingStop(videoUrl: String, streamRate: Long, bufferEndTime: Long, buffering: Long, position: Long) {
        JTVAnalytics.sendBufferingEndEvent()
    }

    /**
     * Bandwidth changes and heartbeats send nothing for a clip.
     */
    override fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long) {}

    override fun videoResume() {
        JTVAnalytics.sendResumeEvent()
    }

    /**
     * viewTime and pauseTime are not kept; only the pause event is sent.
     */
    override fun videoPause(viewTime: Int, pauseTime: Long) {
        JTVAnalytics.sendPauseEvent()
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {}

    override fun bumperStart() {}

    override fun bumperStop() {}

    /**
     * Sends one event without the error code or message; closing the screen is left to the
     * subclass's playerError.
     */
    override fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String) {
        JTVAnalytics.sendPlayBackErrorEvent()
    }

    /**
     * Ad, position, stream-rate and resolution reports are accepted and ignored.
     */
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
}
