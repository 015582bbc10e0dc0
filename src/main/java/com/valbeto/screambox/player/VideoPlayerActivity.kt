/*
 * Keeps one play response at a time in playData and model. loadResponse resets the per-title
 * state, then playNext walks the preroll array and replaces the CustomPlayerComponent for each
 * bumper and finally for the title. isBumperPlaying gates everything that belongs only to the
 * title: the saved position and duration, forward and backward, the next-item card, and the start
 * and stop analytics. Lifecycle, back, error and end callbacks post VideoPlayerTask kinds to the
 * UI thread. Network replies return through VideoPlayerCallback kinds into the companion's
 * handlers, which call loadResponse again.
 */
package com.valbeto.screambox.player

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.gson.Gson
import com.valbeto.screambox.Analytics.CineAnalytics.JTVAnalytics
import com.valbeto.screambox.model.EpisodeModel
import com.valbeto.screambox.model.GetPlayResponseModel
import com.valbeto.screambox.parser.EpisodeDetailsParser
import com.valbeto.screambox.parser.PostGetPlayVideoParser
import com.valbeto.screambox.parser.SetPauseTimeParser
import com.valbeto.screambox.player.bifSupport.FetchBifTask
import com.valbeto.screambox.player.chromecastHandler.ChromeCastUtils
import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import com.valbeto.screambox.player.playerComponent.JtvAnalyticsInterface
import com.valbeto.screambox.player.playerComponent.PlayerControllerComponent
import com.valbeto.screambox.player.playerComponent.PlayerControllerInterface
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
import com.valbeto.screambox.utils.convertJSONObjectToModel
import org.json.JSONObject

/**
 * The full-screen player of a title. The "response" extra is the play response that
 * PostGetPlayVideoParser got (url, title, drm_info, pause_time, preroll, next_item, series_id,
 * bif_url, session_id, details). Pre-roll bumpers play first (skippable after their skip_time),
 * then the title; the controller offers the episodes of the series, audio and subtitle tracks,
 * BIF thumbnails while scrubbing, cast, and the next item from its notification_start_time (s).
 * Leaving saves the pause position.
 *
 * A tapped episode, the next-item card and the title's end (with a next item) ask
 * PostGetPlayVideoParser.callGetItemPlay for that item's play response (VideoPlayerCallback
 * kinds 3, 4 and 0); without a next item the title's end closes the screen.
 */
class VideoPlayerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    /**
     * Holds the player view and the controller overlay; attachPlayer empties and refills it for
     * every bumper and every title.
     */
    private lateinit var rootLayout: FrameLayout
    /**
     * Built once and kept across every attachPlayer, so the title, seasons and tracks set on it
     * outlive each player.
     */
    private lateinit var controller: PlayerControllerComponent
    private lateinit var castUtils: ChromeCastUtils
    /**
     * Null between releaseCurrentPlayer and the next attachPlayer, and after release; ?. calls on
     * it are dropped then.
     */
    private var playerComponent: CustomPlayerComponent? = null
    /**
     * The raw play response. preroll and next_item are read from it directly, and it is the media
     * handed to the cast device.
     */
    private var playData = JSONObject()
    /**
     * A typed view of playData, giving title, series_id, bif_url, the ids and session_id.
     */
    private var model = GetPlayResponseModel()
    /**
     * Index of the next bumper to play. Example with two bumpers: it becomes 1 when the first
     * starts and 2 when the second starts; 2 then sends playNext to the title.
     */
    private var prerollIndex = 0
    /**
     * True from a bumper's start until playNext moves on to the title; callbacks check it so
     * bumper time never counts as the title's.
     */
    private var isBumperPlaying = false
    /**
     * The title's position in ms, never a bumper's. It feeds savePauseTime, the next-item card and
     * the cast hand-off.
     */
    private var currentPosition = 0L
    /**
     * The title's duration in ms. It is 0 until the player reports one, and savePauseTime sends
     * nothing while it is 0.
     */
    private var duration = 0L

    // Values handed over by the player for the analytics events.
    private var viewTime = 0
    private var pauseTime = 0L
    private var streamRate = 0L
    private var bandWidth = 0L
    private var videoResolution = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        rootLayout = FrameLayout(this)
        rootLayout.setBackgroundColor(android.graphics.Color.BLACK)
        setContentView(rootLayout)
        controller = PlayerControllerComponent(this, this)
        rootLayout.setOnClickListener { togglePlayerControls(this, it) }
        // The controller and castUtils are set before the response check, so onDestroy finds both
        // even when the screen closes at once.
        castUtils = ChromeCastUtils(this, "player", null) { VideoPlayerCallback(this, 1).invoke(it) }

        val response = intent.getStringExtra("response")
        // With no response extra, no player is ever created; only VideoPlayerTask kind 4 is
        // posted.
        if (response == null) {
            runOnUiThread(VideoPlayerTask(this, 4))
            return
        }
        loadResponse(JSONObject(response))
    }

    /**
     * Starts a play response: its bumpers first, then the title itself.
     */
    private fun loadResponse(response: JSONObject) {
        // Releases any earlier player first, so an episode or the next item never plays alongside
        // the old title.
        releaseCurrentPlayer()
        playData = response
        // model is rebuilt from the same JSON that playData keeps, so the two always describe the
        // same item.
        model = convertJSONObjectToModel(response, GetPlayResponseModel::class.java)
        // Position and duration are reset so savePauseTime cannot send the old title's values
        // under the new item's id before the new player reports.
        prerollIndex = 0
        currentPosition = 0L
        duration = 0L
        controller.setVideoTitle(model.title ?: "")
        // Hides the next-item card left over from the previous title.
        controller.hideNextPlayItem()
        loadSeasons(model.series_id)
        // Clears the previous title's BIF frames before any fetch for this one starts; with no
        // bif_url they stay cleared.
        PlayerControllerComponent.baseIndexFrames = null
        if (!model.bif_url.isNullOrEmpty()) FetchBifTask(this).execute(model.bif_url)
        // Always starts at the first bumper, because prerollIndex was just reset.
        playNext()
    }

    /**
     * Plays the next bumper of the pre-roll list, or the title when none is left.
     */
    private fun playNext() {
        // Read from playData on each call, so a response without preroll goes straight to the
        // title.
        val prerolls = playData.optJSONArray("preroll")
        if (prerolls != null && prerollIndex < prerolls.length()) {
            // The post-increment leaves prerollIndex one past the bumper now playing, which
            // sendViewTime relies on.
            val bumper = prerolls.getJSONObject(prerollIndex++)
            isBumperPlaying = true
            controller.bumperStart(true)
            controller.isSkipBtnShow(false)
            // optLong gives 0 for a bumper with no skip_time.
            controller.skipBtnShowTime(bumper.optLong("skip_time"))
            // The bumper start event is sent before the bumper's player is created.
            bumperStart()
            attachPlayer(bumper)
        } else {
            isBumperPlaying = false
            controller.bumperEnd()
            attachPlayer(playData)
        }
    }

    /**
     * The seasons of the playing series fill the controller's episode list; a title of no series
     * has none.
     */
    private fun loadSeasons(seriesId: String?) {
        // Cleared first, so the previous series' episodes disappear even when this title has no
        // series or the reply is null.
        controller.setSeasons(ArrayList())
        if (seriesId.isNullOrEmpty()) return
        EpisodeDetailsParser().getEpisodeList(seriesId) { seasons ->
            if (seasons != null) {
                // Each element is re-serialised with toString and read back by Gson as one
                // EpisodeModel.
                val list = ArrayList((0 until seasons.length()).map { Gson().fromJson(seasons[it].toString(), EpisodeModel::class.java) })
                // The list is built in the callback, but the controller is updated only on the UI
                // thread.
                runOnUiThread { controller.setSeasons(list) }
            }
        }
    }

    /** The next_item of the play response, when it names one. */
    private fun nextItem(): JSONObject? = playData.optJSONObject("next_item")?.takeIf { it.optString("item_id").isNotEmpty() }

    /**
     * Replaces the player view with a new one for the given JSON, which is a bumper or the whole
     * response, and keeps the same controller.
     */
    private fun attachPlayer(json: JSONObject) {
        releaseCurrentPlayer()
        val player = CustomPlayerComponent(this, this, this, json)
        playerComponent = player
        // removeAllViews also detaches the controller, which is added back after the player so it
        // stays on top; without this, each call would stack another player view.
        rootLayout.removeAllViews()
        rootLayout.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootLayout.addView(controller, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Releases only the player; the controller and the cast helper stay until onDestroy.
     */
    private fun releaseCurrentPlayer() {
        playerComponent?.releasePlayer()
        playerComponent = null
    }

    /**
     * Sends the position of the title (not of a bumper) to the pause-time API. Both go in whole
     * seconds; near the end the API stores 0, so the title starts over next time.
     */
    private fun savePauseTime() {
        // Skipped while a bumper plays and before the title reports a duration, so bumper
        // positions and a zero length never reach the API.
        if (isBumperPlaying || duration <= 0) return
        val details = model.details
        // Example: duration 5,400,000 ms and position 1,234,567 ms are sent as 5400 and 1234,
        // since integer division drops the fraction. The item id falls back from details to
        // model.id to empty, and the reply is ignored.
        SetPauseTimeParser().setPauseTime(
            details?.item_id ?: model.id ?: "", duration / 1000, currentPosition / 1000,
            model.session_id ?: "", details?.cust ?: ""
        ) { }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses playback and saves the title's position.
        applicationSendToBackground()
    }

    override fun onResume() {
        super.onResume()
        // Coming back resumes playback; with no player attached nothing happens.
        applicationSendToForeground()
    }

    override fun onDestroy() {
        releaseCurrentPlayer()
        // All three exist here even when onCreate returned early for a missing response.
        controller.releasePlayer()
        castUtils.release()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        playerBackBtnClick()
    }

    // PlayerControllerInterface

    override fun playerPlayPauseStateChange(isPause: Boolean) = controller.playerPlayPauseStateChange(isPause)

    override fun playerStateIdle() {}

    override fun playerStateBuffering() = controller.playerStateBuffering()

    override fun playerStateReady() = controller.playerStateReady()

    /**
     * A bumper's end starts what comes next; the title's end goes to finishOnPlayerEnd.
     */
    override fun playerStateEnd() {
        if (isBumperPlaying) {
            // The bumper stop event is sent before playNext, so it comes before the next bumper's
            // start event.
            bumperStop()
            playNext()
        } else {
            controller.playerStateEnd()
            // The controller is told first; the saving and the next-item request happen on the UI
            // thread afterwards.
            runOnUiThread(VideoPlayerTask(this, 3))
        }
    }

    override fun skipVideo() {
        // Ignored once the title plays; during a bumper it ends the bumper the same way its
        // natural end does.
        if (isBumperPlaying) {
            bumperStop()
            playNext()
        }
    }

    override fun releasePlayer() {
        // Posted so the release and finish run on the UI thread, whichever thread calls this.
        runOnUiThread(VideoPlayerTask(this, 1))
    }

    override fun playerBackBtnClick() {
        runOnUiThread(VideoPlayerTask(this, 0))
    }

    /**
     * The brightness takes effect only when the attributes are set back on the window, and it
     * applies to this window alone.
     */
    override fun changeBrightness(brightness: Float) {
        val params = window.attributes
        params.screenBrightness = brightness
        window.attributes = params
    }

    /**
     * These calls only mirror the player's bumper state into the controller; playNext makes the
     * same controller calls itself.
     */
    override fun isBumper(status: Boolean) = controller.isBumper(status)

    override fun isSkipBtnShow(status: Boolean) = controller.isSkipBtnShow(status)

    override fun bumperStart(status: Boolean) = controller.bumperStart(status)

    override fun skipBtnShowTime(skip_time: Long) = controller.skipBtnShowTime(skip_time)

    override fun bumperEnd() = controller.bumperEnd()

    /**
     * While a skippable bumper plays, the skip button shows once its skip_time (s) has passed.
     */
    override fun sendViewTime(viewTime: Int) {
        if (!isBumperPlaying) return
        // prerollIndex - 1 is the bumper now playing; optJSONObject returns null instead of
        // failing for an out-of-range index.
        val bumper = playData.optJSONArray("preroll")?.optJSONObject(prerollIndex - 1) ?: return
        // Example: a bumper with skip true and skip_time 5 shows the skip button from viewTime 5
        // onward; with skip false the button is never shown.
        if (bumper.optBoolean("skip") && viewTime >= bumper.optInt("skip_time")) controller.isSkipBtnShow(true)
    }

    override fun getViewTime(viewTime: Int) {
        this.viewTime = viewTime
    }

    override fun playerSeekTo(position: Long) {
        playerComponent?.playerSeekTo(position)
    }

    /**
     * The player switches track, the controller marks the choice, and the change is reported with
     * empty strings for any null parts.
     */
    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
        playerComponent?.selectSubTitleTrack(id, label, language)
        controller.selectSubTitleTrack(id, label, language)
        JTVAnalytics.sendTrackChangeEvent("text", id ?: "", language ?: "", label ?: "")
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        controller.updatePlayerPosition(position, currentPosition, bufferedPosition)
        // Bumper positions move the controller's bar but are never kept as the title's position.
        if (!isBumperPlaying) this.currentPosition = currentPosition
        // Example: notification_start_time 1500 shows the card once currentPosition reaches
        // 1,500,000 ms, and it is shown again on every later update. A next_item without an
        // item_id never shows it.
        if (!isBumperPlaying && nextItem()?.let { currentPosition / 1000 >= it.optLong("notification_start_time") } == true) controller.showNextPlayItem()
    }

    override fun getPlayerPosition(position: Long) {}

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) = controller.multipleSubTitleTrack(subTitleTrack)

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) = controller.multipleAudioTrack(audioTrack)

    override fun playerStateBufferingEnd() = controller.playerStateBufferingEnd()

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
        playerComponent?.selectAudioTrack(id, label, language)
        controller.selectAudioTrack(id, label, language)
        JTVAnalytics.sendTrackChangeEvent("audio", id ?: "", language ?: "", label ?: "")
    }

    override fun getVideoInstance(player: ExoPlayer?) {}

    override fun applicationSendToForeground() {
        playerComponent?.playerPlay()
    }

    override fun applicationSendToBackground() {
        playerComponent?.playerPause()
        // Only the background path saves the position; foreground just resumes playback.
        savePauseTime()
    }

    override fun playerCurrentPosition(position: Long) {}

    override fun playerDuration(duration: Long) {
        // Bumper durations reach the controller but not duration, so savePauseTime always sends
        // the title's length.
        if (!isBumperPlaying) this.duration = duration
        controller.playerDuration(duration)
    }

    override fun playerError() {
        // Posted so the release and finish run on the UI thread.
        runOnUiThread(VideoPlayerTask(this, 2))
    }

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {
        // Lets the cast framework drive the controller's route button.
        CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaRouteButton)
    }

    override fun playerOnScrubStart() {}

    override fun playerOnScrubStop() {}

    override fun playerForward() {
        // Forward and backward are ignored during a bumper, so a bumper cannot be jumped over.
        if (!isBumperPlaying) playerComponent?.playerForward()
    }

    override fun playerBackward() {
        if (!isBumperPlaying) playerComponent?.playerBackward()
    }

    override fun playerPlay() {
        playerComponent?.playerPlay()
    }

    override fun playerPause() {
        playerComponent?.playerPause()
    }

    override fun playerControllerShowHide() = controller.playerControllerShowHide()

    override fun playerControllerHide() = controller.playerControllerHide()

    override fun playerIsPlaying(isPlaying: Boolean) = controller.playerIsPlaying(isPlaying)

    override fun setPlayerMute() {
        playerComponent?.setPlayerMute()
    }

    override fun setPlayerUnmute() {
        playerComponent?.setPlayerUnmute()
    }

    override fun clickOnNextPlayItem() {
        // Without a named next item the card tap does nothing.
        val next = nextItem() ?: return
        PostGetPlayVideoParser(this).callGetItemPlay(next) { VideoPlayerCallback(this, 4).invoke(it) }
    }

    override fun playEpisodeItem(jsonObject: JSONObject) {
        VideoPlayerCallback(this, 2).invoke(jsonObject)
    }

    override fun closeNextPlay() = controller.closeNextPlay()

    override fun showNextPlayItem() = controller.showNextPlayItem()

    override fun hideNextPlayItem() = controller.hideNextPlayItem()

    /**
     * Ad events from the player are ignored on this screen.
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

    override fun showSubTitle() {
        // Both the player and the controller are told, so the subtitle view and the controller's
        // state stay in step.
        playerComponent?.showSubTitle()
        controller.showSubTitle()
    }

    override fun hideSubTitle() {
        playerComponent?.hideSubTitle()
        controller.hideSubTitle()
    }

    // JtvAnalyticsInterface

    override fun videoLoadComplete(videoUrl: String, streamRate: Long, loadingTime: Long, position: Long) {
        // The stream rate is stored; only the event kind is sent.
        this.streamRate = streamRate
        JTVAnalytics.sendLoadingEvent()
    }

    override fun videoStart() {
        // Start and stop go out only for the title; bumpers have their own start and stop events.
        if (!isBumperPlaying) JTVAnalytics.sendStartEvent()
    }

    override fun videoStop() {
        if (!isBumperPlaying) JTVAnalytics.sendStopEvent()
    }

    override fun onBufferingStart(videoUrl: String, streamRate: Long, buffering: Long, position: Long) {
        JTVAnalytics.sendBufferingStartEvent()
    }

    override fun onBufferingStop(videoUrl: String, streamRate: Long, bufferEndTime: Long, buffering: Long, position: Long) {
        JTVAnalytics.sendBufferingEndEvent()
    }

    override fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long) {
        // Stores the new bandwidth and sends one event per change.
        this.bandWidth = bandWidth
        JTVAnalytics.sendBandwidthEvent()
    }

    override fun videoResume() {
        JTVAnalytics.sendResumeEvent()
    }

    override fun videoPause(viewTime: Int, pauseTime: Long) {
        this.pauseTime = pauseTime
        JTVAnalytics.sendPauseEvent()
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {
        // A heartbeat only refreshes viewTime; no event is sent.
        this.viewTime = viewTime
    }

    override fun bumperStart() {
        // Sent from playNext for each bumper; bumperStop is sent from playerStateEnd and skipVideo
        // when a bumper ends.
        JTVAnalytics.sendBumperStartEvent()
    }

    override fun bumperStop() {
        JTVAnalytics.sendBumperStopEvent()
    }

    override fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String) {
        JTVAnalytics.sendPlayBackErrorEvent()
    }

    override fun videoNoAdReceived(viewTime: Int, position: Long) {
        JTVAnalytics.sendNoAdReceiveEvent()
    }

    override fun videoCusterResume() {}

    override fun videoCusterPause() {}

    override fun videoAdBreakStart(max_ad_request: Int, total_duration: Int, viewTime: Int, position: Long) {}

    override fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long) {
        // The ad break id is the only argument passed on.
        JTVAnalytics.sendStartAdEvent(ad_break_start_id)
    }

    override fun videoStopAd(viewTime: Int, position: Long) {
        JTVAnalytics.sendStopAdEvent()
    }

    override fun videoAdBreakStop(viewTime: Int, position: Long) {}

    override fun getPlayerPositionAndViewTime(position: Long, viewTime: Int) {
        this.viewTime = viewTime
    }

    override fun setVideoPauseTime(pauseTime: Long) {
        this.pauseTime = pauseTime
    }

    override fun getPlayerStreamRate(streamRate: Long) {
        this.streamRate = streamRate
    }

    override fun getVideoResolution(resolution: String) {
        videoResolution = resolution
    }

    override fun getBandWidth(bandWidth: Long) {
        this.bandWidth = bandWidth
    }

    companion object {
        /** A tap on the screen shows or hides the controller. */
        @JvmStatic
        fun togglePlayerControls(activity: VideoPlayerActivity, view: View) {
            activity.controller.playerControllerShowHide()
        }

        /** Back: the pause position is saved; a player opened as the task's root goes to the main screen. */
        @JvmStatic
        fun handleBackBtnClick(activity: VideoPlayerActivity) {
            // Saved before release, while isBumperPlaying and the positions still describe the
            // current item.
            activity.savePauseTime()
            activity.releaseCurrentPlayer()
            // isTaskRoot is true when no other activity lies below this one in its task, so back
            // opens the main screen instead of leaving the app.
            if (activity.isTaskRoot) navigateToMainAndFinish(activity) else activity.finish()
        }

        @JvmStatic
        fun finishAfterRelease(activity: VideoPlayerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun finishOnPlayerError(activity: VideoPlayerActivity) {
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        /**
         * The title ended: its position is saved (the API stores 0 near the end); the next item's
         * play response is asked for, or with none the screen closes.
         */
        @JvmStatic
        fun finishOnPlayerEnd(activity: VideoPlayerActivity) {
            // Saved before the next request, while model still names the title that ended.
            activity.savePauseTime()
            val next = activity.nextItem()
            if (next != null) {
                // Nothing is released here; the current player stays until loadResponse replaces
                // it or the screen closes.
                PostGetPlayVideoParser(activity).callGetItemPlay(next) { VideoPlayerCallback(activity, 0).invoke(it) }
                return
            }
            activity.releaseCurrentPlayer()
            activity.finish()
        }

        @JvmStatic
        fun navigateToMainAndFinish(activity: VideoPlayerActivity) {
            val intent = Intent().setClassName(activity, "com.valbeto.screambox.view.activity.MainActivity")
            // Brings an existing main screen in the task to the front instead of starting another
            // one.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            activity.startActivity(intent)
            activity.finish()
        }

        /** The play response of the next item, asked for when the title ended; none closes the screen. */
        @JvmStatic
        fun handleNextPlayLoad(activity: VideoPlayerActivity, response: JSONObject?): Any {
            // A reply loads the next item on the UI thread; a null reply posts VideoPlayerTask
            // kind 1.
            if (response != null) activity.runOnUiThread { activity.loadResponse(response) }
            else activity.runOnUiThread(VideoPlayerTask(activity, 1))
            return Unit
        }

        /** true: a cast session started, so the title moves to the cast device and this screen closes. */
        @JvmStatic
        fun handleCastingChange(activity: VideoPlayerActivity, isCasting: Boolean?): Any {
            // Only a cast start while a player is attached hands playback over; a stop or a null
            // flag does nothing.
            if (isCasting == true && activity.playerComponent != null) {
                activity.castUtils.setCastElements(activity.playData)
                // The title's position in ms goes to the cast device as an Int, and the same
                // position is then saved before the screen closes.
                activity.castUtils.loadRemoteMedia(activity.currentPosition.toInt(), true)
                activity.savePauseTime()
                activity.runOnUiThread(VideoPlayerTask(activity, 1))
            }
            return Unit
        }

        /**
         * An episode tapped in the episode overlay: the title's position is saved before the
         * episode's play response is asked for (see the class note).
         */
        @JvmStatic
        fun handleEpisodeSelection(activity: VideoPlayerActivity, episode: JSONObject?): Any {
            // A null episode is ignored, and nothing is saved.
            if (episode != null) {
                activity.savePauseTime()
                PostGetPlayVideoParser(activity).callGetItemPlay(episode) { VideoPlayerCallback(activity, 3).invoke(it) }
            }
            return Unit
        }

        /** The play response of the tapped episode. */
        @JvmStatic
        fun handleEpisodeClickResult(activity: VideoPlayerActivity, response: JSONObject?): Any {
            // A null reply keeps the current title playing, unlike handleNextPlayLoad, which
            // closes the screen.
            if (response != null) activity.runOnUiThread { activity.loadResponse(response) }
            return Unit
        }

        /** The play response of the next item, asked for from its card. */
        @JvmStatic
        fun handleNextPlayResult(activity: VideoPlayerActivity, response: JSONObject?): Any {
            // A null reply keeps the current title playing, and the card stays as it is.
            if (response != null) activity.runOnUiThread { activity.loadResponse(response) }
            return Unit
        }
    }
}
