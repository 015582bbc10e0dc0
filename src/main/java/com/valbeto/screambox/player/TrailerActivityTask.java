/*
 * Wraps one TrailerActivity and a kind code as a Runnable that, when run, calls the static finish
 * routine chosen by the kind.
 */
package com.valbeto.screambox.player;

/**
 * Runs the {@link TrailerActivity} action selected by {@code kind}.
 */
public final class TrailerActivityTask implements Runnable {
    public final int kind;
    public final TrailerActivity activity;

    public TrailerActivityTask(TrailerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 are explicit; any other value finishes through the player-end routine.
        switch (kind) {
            case 0: TrailerActivity.finishAfterRelease(activity); break;
            case 1: TrailerActivity.finishOnBackClick(activity); break;
            case 2: TrailerActivity.finishOnPlayerError(activity); break;
            default: TrailerActivity.finishOnPlayerEnd(activity); break;
        }
    }
}
