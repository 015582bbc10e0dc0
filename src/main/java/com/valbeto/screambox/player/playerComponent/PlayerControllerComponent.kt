package com.valbeto.screambox.player.playerComponent

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import androidx.mediarouter.app.MediaRouteButton
import com.valbeto.screambox.R
import com.valbeto.screambox.model.EpisodeModel
import com.valbeto.screambox.player.bifSupport.BaseIndexFrames
import com.valbeto.screambox.player.overlay.EpisodeOverlay
import com.valbeto.screambox.player.overlay.SettingsOverlay
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
import java.lang.StringBuilder
import java.util.ArrayList
import java.util.Formatter
import java.util.Locale
import org.json.JSONObject

/**
 * The controls of the video player screen (exo_player_controller_view): back, title, cast,
 * episodes, settings, play/pause, rewind/forward, the time bar with BIF thumbnails while
 * scrubbing, the skip button of a bumper and the next-item card. Clicks go to [playerInterface];
 * the player's state comes in through the PlayerControllerInterface methods. It hides itself 5 s
 * after being shown while playing.
 */
class PlayerControllerComponent @JvmOverloads constructor(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControllerInterface {

    private val backView: ImageView
    private val titleView: TextView
    private val playView: ImageView
    private val pauseView: ImageView
    private val rewindView: ImageView
    private val forwardView: ImageView
    private val positionView: TextView
    private val durationView: TextView
    private val timeBar: DefaultTimeBar
    private val settingView: ImageView
    private val episodeView: ImageView
    private val mediaRouteButton: MediaRouteButton
    private val bufferingView: ProgressBar
    private val skipView: TextView
    private val nextPlayView: RelativeLayout
    private val nextPlayImage: ImageView
    private val nextPlayProgress: ProgressBar
    private val previewFrame: FrameLayout
    private val bifImage: ImageView
    private val trickTime: TextView

    var isPlaying = false
        private set
    var isControllerShowing = true
        private set
    var isBumper = false
        private set
    private var duration = 0L
    private var isScrubbing = false
    private var audioTracks = ArrayList<AudioTrackModel>()
    private var subTitleTracks = ArrayList<CCTrackModel>()
    private var selectedAudioTrack: String? = ""
    private var selectedSubTitleTrack: String? = ""
    private var isSubTitleOn = true
    private var seasons = ArrayList<EpisodeModel>()

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())
    private val timeOutHandler = Handler(Looper.getMainLooper())
    private val hideAction = Runnable { hide() }

    init {
        LayoutInflater.from(context).inflate(R.layout.exo_player_controller_view, this, true)
        backView = findViewById(R.id.back)
        titleView = findViewById(R.id.video_title)
        playView = findViewById(R.id.exo_play)
        pauseView = findViewById(R.id.exo_pause)
        rewindView = findViewById(R.id.exo_rew)
        forwardView = findViewById(R.id.exo_ffwd)
        positionView = findViewById(R.id.exo_position)
        durationView = findViewById(R.id.exo_duration)
        timeBar = findViewById(androidx.media3.ui.R.id.exo_progress)
        settingView = findViewById(R.id.setting)
        episodeView = findViewById(R.id.episode_view)
        mediaRouteButton = findViewById(R.id.media_route_button)
        bufferingView = findViewById(R.id.asset_progress)
        skipView = findViewById(R.id.btn_skip)
        nextPlayView = findViewById(R.id.rl_next_play_view)
        nextPlayImage = findViewById(R.id.img_next_play_item)
        nextPlayProgress = findViewById(R.id.next_play_progress)
        previewFrame = findViewById(R.id.previewFrameLayout)
        bifImage = findViewById(R.id.imageViewBif)
        trickTime = findViewById(R.id.trickProgressTime)

        setPlayPauseIcon(false)
        episodeView.visibility = View.GONE
        settingView.visibility = View.GONE

        backView.setOnClickListener { playerInterface.playerBackBtnClick() }
        playView.setOnClickListener {
            playerInterface.playerPlayPauseStateChange(false)
            playerInterface.playerPlay()
        }
        pauseView.setOnClickListener {
            playerInterface.playerPlayPauseStateChange(true)
            playerInterface.playerPause()
        }
        rewindView.setOnClickListener { playerInterface.playerBackward() }
        forwardView.setOnClickListener { playerInterface.playerForward() }
        skipView.setOnClickListener { playerInterface.skipVideo() }
        nextPlayImage.setOnClickListener { playerInterface.clickOnNextPlayItem() }
        settingView.setOnClickListener {
            SettingsOverlay(context, playerInterface, audioTracks, subTitleTracks, selectedAudioTrack, selectedSubTitleTrack, isSubTitleOn).show(this)
        }
        episodeView.setOnClickListener { EpisodeOverlay(context, playerInterface, seasons).show(this) }
        playerInterface.chromeCastClick(mediaRouteButton)

        timeBar.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                isScrubbing = true
                timeOutHandler.removeCallbacks(hideAction)
                playerInterface.playerOnScrubStart()
                showPreview(position)
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                showPreview(position)
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                isScrubbing = false
                previewFrame.visibility = View.GONE
                if (!canceled) playerInterface.playerSeekTo(position)
                playerInterface.playerOnScrubStop()
                hideController()
            }
        })
    }

    fun setVideoTitle(title: String) {
        titleView.text = title
    }

    /**
     * The seasons of the playing series; with any, the episodes button shows.
     */
    fun setSeasons(list: ArrayList<EpisodeModel>) {
        seasons = list
        episodeView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setPlayPauseIcon(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        playView.visibility = if (isPlaying) View.GONE else View.VISIBLE
        pauseView.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    /**
     * The BIF thumbnail nearest before [position] and the time, over the time bar.
     */
    private fun showPreview(position: Long) {
        trickTime.text = Util.getStringForTime(formatBuilder, formatter, position)
        val frames = baseIndexFrames ?: return
        var index = -1
        for (i in frames.timestamps.indices) {
            if (frames.timestamps[i] <= position) index = i else break
        }
        val image = if (index >= 0 && index < frames.images.size) frames.images[index] else null
        if (image?.images != null) {
            bifImage.setImageBitmap(BitmapFactory.decodeByteArray(image.images, 0, image.images.size))
        }
        previewFrame.visibility = View.VISIBLE
    }

    private fun hide() {
        visibility = GONE
        isControllerShowing = false
    }

    private fun hideController() {
        timeOutHandler.removeCallbacks(hideAction)
        if (isPlaying) timeOutHandler.postDelayed(hideAction, HIDE_TIMEOUT_MS)
    }

    private fun show() {
        visibility = VISIBLE
        isControllerShowing = true
        hideController()
    }

    // Player Interface Methods

    override fun playerPlayPauseStateChange(isPause: Boolean) {
        setPlayPauseIcon(!isPause)
    }

    override fun playerStateIdle() {}

    override fun playerStateBuffering() {
        bufferingView.visibility = View.VISIBLE
    }

    override fun playerStateReady() {
        bufferingView.visibility = View.GONE
    }

    /**
     * At the end the play button shows and the controller stays up.
     */
    override fun playerStateEnd() {
        setPlayPauseIcon(false)
        bufferingView.visibility = View.GONE
        timeOutHandler.removeCallbacks(hideAction)
        visibility = VISIBLE
        isControllerShowing = true
    }

    override fun skipVideo() {}

    override fun releasePlayer() {
        timeOutHandler.removeCallbacks(hideAction)
    }

    override fun playerBackBtnClick() {}

    override fun changeBrightness(brightness: Float) {}

    /**
     * A bumper plays without seeking, episodes or settings.
     */
    override fun isBumper(status: Boolean) {
        isBumper = status
        val seekVisibility = if (status) View.INVISIBLE else View.VISIBLE
        timeBar.visibility = seekVisibility
        rewindView.visibility = seekVisibility
        forwardView.visibility = seekVisibility
    }

    override fun isSkipBtnShow(status: Boolean) {
        skipView.visibility = if (status) View.VISIBLE else View.GONE
    }

    override fun bumperStart(status: Boolean) {
        isBumper(status)
    }

    override fun skipBtnShowTime(skip_time: Long) {
        skipView.text = if (skip_time > 0) "${context.getString(R.string.Skip)} (${skip_time})" else context.getString(R.string.Skip)
    }

    override fun bumperEnd() {
        isBumper(false)
        isSkipBtnShow(false)
    }

    override fun sendViewTime(viewTime: Int) {}

    override fun getViewTime(viewTime: Int) {}

    override fun playerSeekTo(position: Long) {}

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
        selectedSubTitleTrack = language
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        if (isScrubbing) return
        positionView.text = Util.getStringForTime(formatBuilder, formatter, currentPosition)
        timeBar.setPosition(currentPosition)
        timeBar.setBufferedPosition(bufferedPosition)
    }

    override fun getPlayerPosition(position: Long) {}

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
        subTitleTracks = subTitleTrack
        settingView.visibility = if (audioTracks.size > 1 || subTitleTracks.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
        audioTracks = audioTrack
        settingView.visibility = if (audioTracks.size > 1 || subTitleTracks.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun playerStateBufferingEnd() {
        bufferingView.visibility = View.GONE
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
        selectedAudioTrack = language
    }

    override fun getVideoInstance(player: ExoPlayer?) {}

    override fun applicationSendToForeground() {}

    override fun applicationSendToBackground() {}

    override fun playerCurrentPosition(position: Long) {}

    override fun playerDuration(duration: Long) {
        if (duration <= 0) return
        this.duration = duration
        durationView.text = Util.getStringForTime(formatBuilder, formatter, duration)
        timeBar.setDuration(duration)
    }

    override fun playerError() {
        bufferingView.visibility = View.GONE
    }

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}

    override fun playerOnScrubStart() {}

    override fun playerOnScrubStop() {}

    override fun playerForward() {}

    override fun playerBackward() {}

    override fun playerPlay() {}

    override fun playerPause() {}

    /**
     * Shows a hidden controller (auto-hiding while playing), hides a shown one.
     */
    override fun playerControllerShowHide() {
        if (isControllerShowing) {
            timeOutHandler.removeCallbacks(hideAction)
            hide()
        } else {
            show()
        }
    }

    override fun playerControllerHide() {
        timeOutHandler.removeCallbacks(hideAction)
        hide()
    }

    /**
     * Follows the player: pause button while playing, play button otherwise; playing starts the
     * auto-hide, stopping keeps the controller up.
     */
    override fun playerIsPlaying(isPlaying: Boolean) {
        setPlayPauseIcon(isPlaying)
        if (isPlaying) hideController() else timeOutHandler.removeCallbacks(hideAction)
    }

    override fun setPlayerMute() {}

    override fun setPlayerUnmute() {}

    override fun clickOnNextPlayItem() {}

    override fun playEpisodeItem(jsonObject: JSONObject) {}

    override fun closeNextPlay() {
        nextPlayView.visibility = View.GONE
    }

    override fun showNextPlayItem() {
        nextPlayView.visibility = View.VISIBLE
    }

    override fun hideNextPlayItem() {
        nextPlayView.visibility = View.GONE
    }

    /**
     * The countdown of the next-item card, as a share of its notification time.
     */
    fun setNextPlayProgress(progress: Int, max: Int) {
        nextPlayProgress.max = max
        nextPlayProgress.progress = progress
    }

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
        isSubTitleOn = true
    }

    override fun hideSubTitle() {
        isSubTitleOn = false
    }

    companion object {
        private const val HIDE_TIMEOUT_MS = 5000L

        /**
         * The thumbnails of the playing title, set by FetchBifTask when its BIF file is parsed.
         */
        @JvmField
        var baseIndexFrames: BaseIndexFrames? = null
    }
}
