package com.valbeto.screambox.Analytics.JTVAnalytics

/**
 * Different Analytics Event for Playback (View)
 * - JTVStartVideo
 * - JTVStopVideo
 * - JTVPauseVideo
 * - JTVResumeVideo
 * - JTVHeartbeatVideo
 * - JTVPlaybackError
 * - JTVPauseCusterVideo
 * - JTVResumeCusterVideo
 * - JTVAdStartVideo
 * - JTVAdStopVideo
 * - JTVAdvertiseStart
 * - JTVAdvertiseEnd
 * - JTVNoAdvertise
 */
enum class JTVViewEvent {
    /**
     * Playback event kinds; the list in the doc comment above mirrors these constants, so keep
     * both in step when adding one.
     */
    JTVStartVideo, JTVStopVideo, JTVPauseVideo,
    JTVResumeVideo, JTVHeartbeatVideo, JTVPlaybackError,
    JTVPauseCusterVideo, JTVResumeCusterVideo,JTVAdStartVideo,
    JTVAdStopVideo,JTVAdvertiseStart,JTVAdvertiseEnd,JTVNoAdvertise
}
