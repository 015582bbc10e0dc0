package com.valbeto.screambox.Analytics.JTVAnalytics

/*
    Below are tags for log event type for qoe
*/
enum class JTVQOELogEvent {
    /**
     * The names are tags for QoE log event types.
     */
    JTVLoadingDelay,
    JTVCurrentBandwidth,
    JTVStartBuffering,
    JTVStopBuffering,
    JTVErrorCode,
    JTVAdStartBuffering,
    JTVAdStopBuffering
}
