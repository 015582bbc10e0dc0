/*
 * Receives the playback, loading, decoding, DRM, track, audio and volume events that a Media3
 * player reports to an attached AnalyticsListener, and does nothing with them, because each method
 * body is empty. Each callback gets an EventTime that tells when the event happened and which
 * timeline window and position it belongs to, plus data for that event. The class keeps no fields,
 * so it shares no state and needs no call order. A handler written into any method here will start
 * receiving that event from a player this listener is attached to.
 */
package com.valbeto.screambox.player.playerComponent

import androidx.media3.common.Player
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player.Commands
import androidx.media3.common.Metadata
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player.PositionInfo
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.Events
import androidx.media3.common.text.CueGroup
import java.io.IOException

/**
 * AnalyticsListener gives every callback an empty default body, so these empty overrides behave
 * the same as leaving them out; they only mark where each event would be handled.
 */
class UpdateProgressListener: AnalyticsListener {
    override fun onAudioAttributesChanged(eventTime: EventTime, audioAttributes: AudioAttributes) {
    }

    override fun onAudioCodecError(eventTime: EventTime, audioCodecError: Exception) {
    }

    override fun onAudioDecoderInitialized(eventTime: EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
    }

    /**
     * The older three-argument form, without the initialization duration, sits beside the
     * four-argument form, so a handler must choose which overload to fill in.
     */
    override fun onAudioDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onAudioDecoderReleased(eventTime: EventTime, decoderName: String) {
    }

    override fun onAudioDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
    }

    override fun onAudioPositionAdvancing(eventTime: EventTime, playoutStartSystemTimeMs: Long) {
    }

    override fun onAudioSessionIdChanged(eventTime: EventTime, audioSessionId: Int) {
    }

    override fun onAudioSinkError(eventTime: EventTime, audioSinkError: Exception) {
    }

    override fun onAudioTrackInitialized(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {
    }

    override fun onAudioTrackReleased(eventTime: EventTime, audioTrackConfig: AudioTrackConfig) {
    }

    /**
     * bufferSizeMs is the buffer length in time, and elapsedSinceLastFeedMs is how long it has
     * been since audio data was last written to the sink.
     */
    override fun onAudioUnderrun(eventTime: EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
    }

    override fun onAvailableCommandsChanged(eventTime: EventTime, availableCommands: Commands) {
    }

    /**
     * A handler that works out throughput from these values would compute totalBytesLoaded * 8 *
     * 1000 / totalLoadTimeMs; for example, 500000 bytes in 1000 ms gives 4000000 bits per second.
     * It needs a guard for a load time of zero.
     */
    override fun onBandwidthEstimate(eventTime: EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
    }

    override fun onCues(eventTime: EventTime, cues: CueGroup) {
    }

    /**
     * The CueGroup overload and this list overload both receive subtitle cues. Handling text in only
     * one of them will silently drop the events that arrive through the other.
     */
    override fun onCues(eventTime: EventTime, cues: MutableList<androidx.media3.common.text.Cue>) {
    }

    override fun onDeviceInfoChanged(eventTime: EventTime, deviceInfo: DeviceInfo) {
    }

    /**
     * volume is the device's integer stream level, and muted is reported separately, so a level
     * above zero can still be silent.
     */
    override fun onDeviceVolumeChanged(eventTime: EventTime, volume: Int, muted: Boolean) {
    }

    override fun onDownstreamFormatChanged(eventTime: EventTime, mediaLoadData: MediaLoadData) {
    }

    override fun onDrmKeysLoaded(eventTime: EventTime) {
    }

    override fun onDrmKeysRemoved(eventTime: EventTime) {
    }

    override fun onDrmKeysRestored(eventTime: EventTime) {
    }

    override fun onDrmSessionAcquired(eventTime: EventTime, state: Int) {
    }

    /**
     * This is the older form of the DRM acquired callback without the session state, and it sits
     * beside the form that takes a state.
     */
    override fun onDrmSessionAcquired(eventTime: EventTime) {
    }

    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
    }

    override fun onDrmSessionReleased(eventTime: EventTime) {
    }

    /**
     * droppedFrames counts only the frames dropped within elapsedMs, not a running total since
     * playback began.
     */
    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
    }

    /**
     * The player calls this with itself and the set of events raised together, after the separate
     * callbacks for those events, so it can react once to several changes.
     */
    override fun onEvents(player: Player, events: Events) {
    }

    override fun onIsLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) {
    }

    override fun onLoadCanceled(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    override fun onLoadCompleted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    override fun onLoadError(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
    }

    override fun onLoadStarted(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    /**
     * This is the older name for the loading-state change that onIsLoadingChanged above also
     * reports.
     */
    override fun onLoadingChanged(eventTime: EventTime, isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(eventTime: EventTime, maxSeekToPreviousPositionMs: Long) {
    }

    override fun onMediaItemTransition(eventTime: EventTime, mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(eventTime: EventTime, mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(eventTime: EventTime, metadata: Metadata) {
    }

    override fun onPlayWhenReadyChanged(eventTime: EventTime, playWhenReady: Boolean, reason: Int) {
    }

    override fun onPlaybackParametersChanged(eventTime: EventTime, playbackParameters: PlaybackParameters) {
    }

    /**
     * state is one of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED.
     */
    override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) {
    }

    override fun onPlaybackSuppressionReasonChanged(eventTime: EventTime, playbackSuppressionReason: Int) {
    }

    override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
    }

    /**
     * error is nullable here because this callback also fires when an error is cleared, which
     * onPlayerError does not report.
     */
    override fun onPlayerErrorChanged(eventTime: EventTime, error: PlaybackException?) {
    }

    override fun onPlayerReleased(eventTime: EventTime) {
    }

    /**
     * This older callback combines play-when-ready with playback state, which
     * onPlayWhenReadyChanged and onPlaybackStateChanged report separately.
     */
    override fun onPlayerStateChanged(eventTime: EventTime, playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(eventTime: EventTime, playlistMetadata: MediaMetadata) {
    }

    override fun onPositionDiscontinuity(eventTime: EventTime, reason: Int) {
    }

    /**
     * The PositionInfo pair gives the position before and after the jump, which the reason-only
     * overload above does not supply.
     */
    override fun onPositionDiscontinuity(eventTime: EventTime, oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {
    }

    override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) {
    }

    /**
     * This method has no override modifier, so it is an ordinary member of this class and not an
     * AnalyticsListener callback; the player reaches it only through a direct call.
     */
    fun onRendererReadyChanged(eventTime: EventTime, rendererIndex: Int, trackType: Int, isRendererReady: Boolean) {
    }

    override fun onRepeatModeChanged(eventTime: EventTime, repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(eventTime: EventTime, seekBackIncrementMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(eventTime: EventTime, seekForwardIncrementMs: Long) {
    }

    override fun onSeekStarted(eventTime: EventTime) {
    }

    override fun onShuffleModeChanged(eventTime: EventTime, shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(eventTime: EventTime, skipSilenceEnabled: Boolean) {
    }

    override fun onSurfaceSizeChanged(eventTime: EventTime, width: Int, height: Int) {
    }

    override fun onTimelineChanged(eventTime: EventTime, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(eventTime: EventTime, trackSelectionParameters: TrackSelectionParameters) {
    }

    override fun onTracksChanged(eventTime: EventTime, tracks: Tracks) {
    }

    override fun onUpstreamDiscarded(eventTime: EventTime, mediaLoadData: MediaLoadData) {
    }

    override fun onVideoCodecError(eventTime: EventTime, videoCodecError: Exception) {
    }

    override fun onVideoDecoderInitialized(eventTime: EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
    }

    override fun onVideoDecoderInitialized(
        eventTime: EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {
    }

    override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoEnabled(eventTime: EventTime, decoderCounters: DecoderCounters) {
    }

    /**
     * A handler could average the offset per frame as totalProcessingOffsetUs / frameCount; for
     * example, -30000 over 10 frames gives -3000 microseconds per frame. A frameCount of zero
     * needs a guard.
     */
    override fun onVideoFrameProcessingOffset(eventTime: EventTime, totalProcessingOffsetUs: Long, frameCount: Int) {
    }

    override fun onVideoInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
    }

    /**
     * The five-value form reports width, height, rotation and pixel ratio separately, and the
     * VideoSize form below carries the same data in one object.
     */
    override fun onVideoSizeChanged(eventTime: EventTime, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
    }

    override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
    }

    /**
     * volume is the player's own gain from 0.0 to 1.0, separate from the device volume above.
     */
    override fun onVolumeChanged(eventTime: EventTime, volume: Float) {
    }
}
