package com.valbeto.screambox.player.playerComponent

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.valbeto.screambox.player.playerModel.AudioTrackModel
import com.valbeto.screambox.player.playerModel.CCTrackModel
import com.valbeto.screambox.player.subTitleSupport.SubtitleType
import com.valbeto.screambox.utils.checkSubTitleType
import org.json.JSONObject

/**
 * The player view shared by the player screens and the live TV page: an ExoPlayer playing the
 * "url" of a play response (Widevine when drm_info has a drm_server, a side-loaded subtitle_url or
 * cc_url_vtt, starting at pause_time, in seconds as the pause-time API stores it). Player state, positions and tracks go to
 * [playerInterface]; playback events, bandwidth, stream rate and resolution to [analyticsInterface].
 */
class CustomPlayerComponent(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    private val analyticsInterface: JtvAnalyticsInterface,
    private val playData: JSONObject
) : FrameLayout(context) {

    private val trackSelector = DefaultTrackSelector(context)
    val player: ExoPlayer = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
    private val playerView = PlayerView(context)
    private val videoUrl: String = playData.optString("url")

    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressTask = Runnable { onProgressTickTask(this) }
    private var isReleased = false
    private var loadStartTime = System.currentTimeMillis()
    private var isFirstReady = true
    private var bufferingStartTime = 0L
    /** Seconds of playback so far, counted by the progress tick while playing. */
    var viewTime = 0
        private set

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> playerInterface.playerStateIdle()
                Player.STATE_BUFFERING -> {
                    bufferingStartTime = System.currentTimeMillis()
                    playerInterface.playerStateBuffering()
                    if (!isFirstReady) {
                        analyticsInterface.onBufferingStart(videoUrl, streamRate(), bufferingStartTime, player.currentPosition)
                    }
                }
                Player.STATE_READY -> {
                    val now = System.currentTimeMillis()
                    if (isFirstReady) {
                        isFirstReady = false
                        analyticsInterface.videoLoadComplete(videoUrl, streamRate(), now - loadStartTime, player.currentPosition)
                    } else if (bufferingStartTime > 0) {
                        analyticsInterface.onBufferingStop(videoUrl, streamRate(), now, now - bufferingStartTime, player.currentPosition)
                    }
                    bufferingStartTime = 0
                    playerInterface.playerStateBufferingEnd()
                    playerInterface.playerStateReady()
                    playerInterface.playerDuration(player.duration)
                    startProgress()
                }
                Player.STATE_ENDED -> {
                    stopProgress()
                    analyticsInterface.videoStop()
                    playerInterface.playerStateEnd()
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playerInterface.playerIsPlaying(isPlaying)
        }

        override fun onPlayerError(error: PlaybackException) {
            stopProgress()
            analyticsInterface.onPlaybackError(videoUrl, error.errorCodeName, error.message ?: "")
            playerInterface.playerError()
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            analyticsInterface.getVideoResolution("${videoSize.width}x${videoSize.height}")
        }

        override fun onTracksChanged(tracks: Tracks) {
            val audioTracks = ArrayList<AudioTrackModel>()
            val subTitleTracks = ArrayList<CCTrackModel>()
            for (group in tracks.groups) {
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    when (group.type) {
                        C.TRACK_TYPE_AUDIO -> audioTracks.add(AudioTrackModel(format.id, format.language, format.label, format.language))
                        C.TRACK_TYPE_TEXT -> subTitleTracks.add(CCTrackModel(format.id, format.language, format.label, format.language))
                    }
                }
            }
            playerInterface.multipleAudioTrack(audioTracks)
            playerInterface.multipleSubTitleTrack(subTitleTracks)
        }
    }

    private val bandwidthListener = object : AnalyticsListener {
        override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
            analyticsInterface.getBandWidth(bitrateEstimate)
            analyticsInterface.getPlayerStreamRate(streamRate())
            analyticsInterface.onBandWidthChange(System.currentTimeMillis(), bitrateEstimate, streamRate(), player.currentPosition)
        }
    }

    init {
        playerView.useController = false
        playerView.player = player
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        player.addListener(listener)
        player.addAnalyticsListener(UpdateProgressListener())
        player.addAnalyticsListener(bandwidthListener)
        player.setMediaSource(resolveMediaSource(DefaultMediaSourceFactory(context), buildMediaItem()))
        val pauseTime = playData.optLong("pause_time")
        if (pauseTime > 0) player.seekTo(pauseTime * 1000)
        player.prepare()
        player.playWhenReady = true
        playerInterface.getVideoInstance(player)
        analyticsInterface.videoStart()
    }

    private fun buildMediaItem(): MediaItem {
        val builder = MediaItem.Builder().setUri(videoUrl)
        val drmServer = playData.optJSONObject("drm_info")?.optString("drm_server") ?: ""
        if (drmServer.isNotEmpty()) {
            builder.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(drmServer).build())
        }
        val subTitleUrl = playData.optString("subtitle_url").ifEmpty { playData.optString("cc_url_vtt") }
        val mimeType = when (checkSubTitleType(subTitleUrl)) {
            SubtitleType.SRT -> MimeTypes.APPLICATION_SUBRIP
            SubtitleType.VTT -> MimeTypes.TEXT_VTT
            SubtitleType.TTML -> MimeTypes.APPLICATION_TTML
            null -> null
        }
        if (subTitleUrl.isNotEmpty() && mimeType != null) {
            builder.setSubtitleConfigurations(
                listOf(MediaItem.SubtitleConfiguration.Builder(Uri.parse(subTitleUrl)).setMimeType(mimeType).build())
            )
        }
        return builder.build()
    }

    private fun streamRate(): Long = (player.videoFormat?.bitrate ?: 0).toLong()

    private fun startProgress() {
        progressHandler.removeCallbacks(progressTask)
        progressHandler.post(progressTask)
    }

    private fun stopProgress() {
        progressHandler.removeCallbacks(progressTask)
    }

    fun playerPlay() {
        player.play()
        analyticsInterface.videoResume()
    }

    fun playerPause() {
        player.pause()
        analyticsInterface.setVideoPauseTime(player.currentPosition)
        analyticsInterface.videoPause(viewTime, player.currentPosition)
    }

    fun playerSeekTo(position: Long) {
        player.seekTo(position)
    }

    fun playerForward() {
        player.seekTo(player.currentPosition + SEEK_STEP_MS)
    }

    fun playerBackward() {
        player.seekTo((player.currentPosition - SEEK_STEP_MS).coerceAtLeast(0))
    }

    fun setPlayerMute() {
        player.volume = 0f
    }

    fun setPlayerUnmute() {
        player.volume = 1f
    }

    fun showSubTitle() {
        playerView.subtitleView?.visibility = View.VISIBLE
    }

    fun hideSubTitle() {
        playerView.subtitleView?.visibility = View.GONE
    }

    /**
     * Selects the text track of [language]; a null id turns text tracks off.
     */
    fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
        trackSelector.parameters = trackSelector.buildUponParameters()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, id == null)
            .setPreferredTextLanguage(language)
            .build()
    }

    /**
     * Selects the audio track of [language]; null goes back to the default track.
     */
    fun selectAudioTrack(id: String?, label: String?, language: String?) {
        trackSelector.parameters = trackSelector.buildUponParameters()
            .setPreferredAudioLanguage(language)
            .build()
    }

    fun releasePlayer() {
        if (isReleased) return
        isReleased = true
        stopProgress()
        player.removeListener(listener)
        player.release()
    }

    companion object {
        private const val SEEK_STEP_MS = 10_000L
        private const val PROGRESS_INTERVAL_MS = 1_000L

        /**
         * One progress tick: reports content, current and buffered position, counts view time
         * while playing, and comes back a second later.
         */
        @JvmStatic
        fun onProgressTickTask(component: CustomPlayerComponent) {
            if (component.isReleased) return
            val player = component.player
            val position = player.currentPosition
            if (player.isPlaying) {
                component.viewTime++
                component.analyticsInterface.getPlayerPositionAndViewTime(position, component.viewTime)
                component.playerInterface.sendViewTime(component.viewTime)
            }
            component.playerInterface.updatePlayerPosition(player.contentPosition, position, player.bufferedPosition)
            component.playerInterface.playerCurrentPosition(position)
            component.progressHandler.postDelayed(component.progressTask, PROGRESS_INTERVAL_MS)
        }

        /**
         * The media source of [item] from [factory].
         */
        @JvmStatic
        fun resolveMediaSource(factory: MediaSource.Factory, item: MediaItem): MediaSource {
            return factory.createMediaSource(item)
        }
    }
}
