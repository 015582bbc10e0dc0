/*
 * Wraps one PromoPlayerActivity and a kind code as a Runnable whose run calls the matching static
 * finish routine on that activity.
 */
package com.valbeto.screambox.player;

/**
 * Runs the {@link PromoPlayerActivity} action selected by {@code kind}.
 */
public final class PromoPlayerTask implements Runnable {
    public final int kind;
    public final PromoPlayerActivity activity;

    public PromoPlayerTask(PromoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 are explicit; any other value runs the player-error finish.
        switch (kind) {
            case 0: PromoPlayerActivity.finishFromBackBtnClick(activity); break;
            case 1: PromoPlayerActivity.finishFromReleasePlayer(activity); break;
            case 2: PromoPlayerActivity.finishFromPlayerStateEnd(activity); break;
            default: PromoPlayerActivity.finishFromPlayerError(activity); break;
        }
    }
}
