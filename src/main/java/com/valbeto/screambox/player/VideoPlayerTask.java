/*
 * Wraps a VideoPlayerActivity and a kind code as a Runnable. Run calls one static routine on the
 * activity: back handling, finishing after release, on error or at the end, or navigating to the
 * main screen.
 */
package com.valbeto.screambox.player;

/**
 * Runs the {@link VideoPlayerActivity} action selected by {@code kind}.
 */
public final class VideoPlayerTask implements Runnable {
    public final int kind;
    public final VideoPlayerActivity activity;

    public VideoPlayerTask(VideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 are explicit; any other value navigates to the main screen and finishes.
        switch (kind) {
            case 0: VideoPlayerActivity.handleBackBtnClick(activity); break;
            case 1: VideoPlayerActivity.finishAfterRelease(activity); break;
            case 2: VideoPlayerActivity.finishOnPlayerError(activity); break;
            case 3: VideoPlayerActivity.finishOnPlayerEnd(activity); break;
            default: VideoPlayerActivity.navigateToMainAndFinish(activity); break;
        }
    }
}
