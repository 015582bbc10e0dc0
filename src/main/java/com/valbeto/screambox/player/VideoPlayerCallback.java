/*
 * Adapts a VideoPlayerActivity to a Kotlin Function1. Invoke passes the activity and the cast
 * argument to the static handler chosen by kind, and returns that handler's result.
 */
package com.valbeto.screambox.player;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Forwards a result to the {@link VideoPlayerActivity} handler selected by {@code kind}.
 */
public final class VideoPlayerCallback implements Function1<Object, Object> {
    public final int kind;
    public final VideoPlayerActivity activity;

    public VideoPlayerCallback(VideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only kind 1 takes a Boolean; the other kinds cast the argument to JSONObject. Any kind
        // other than 0 to 3 reaches the next-play result handler.
        switch (kind) {
            case 0: return VideoPlayerActivity.handleNextPlayLoad(activity, (JSONObject) p1);
            case 1: return VideoPlayerActivity.handleCastingChange(activity, (Boolean) p1);
            case 2: return VideoPlayerActivity.handleEpisodeSelection(activity, (JSONObject) p1);
            case 3: return VideoPlayerActivity.handleEpisodeClickResult(activity, (JSONObject) p1);
            default: return VideoPlayerActivity.handleNextPlayResult(activity, (JSONObject) p1);
        }
    }
}
