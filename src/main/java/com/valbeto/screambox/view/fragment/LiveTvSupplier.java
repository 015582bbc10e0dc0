package com.valbeto.screambox.view.fragment;

import functions.ClickAction;

/**
 * Action for LiveTvFragment covering player release, playback toggle and three video binding steps
 * by id.
 */
public final class LiveTvSupplier implements ClickAction {
    // selects which fragment callback invoke() runs
    public final int id;
    public final LiveTvFragment fragment;

    public LiveTvSupplier(LiveTvFragment liveTvFragment, int i) {
        this.id = i;
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return LiveTvFragment.releasePlayerLambda(this.fragment);
            case 1:
                return LiveTvFragment.bindVideoThirdLambda(this.fragment);
            case 2:
                return LiveTvFragment.playOrPauseLambda(this.fragment);
            case 3:
                return LiveTvFragment.bindVideoSecondLambda(this.fragment);
            default:
                // Ids 4 and above reach this handler, so an unknown id still binds video.
                return LiveTvFragment.bindVideoFirstLambda(this.fragment);
        }
    }
}
