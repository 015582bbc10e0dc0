package com.valbeto.screambox.view.fragment;

import functions.TrackingPixelCallback;

/**
 * Callback for LiveTvFragment taking an Integer, routed to one of two handlers by id.
 */
public final class LiveTvIntegerCallback implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final LiveTvFragment fragment;

    public LiveTvIntegerCallback(LiveTvFragment liveTvFragment, int i) {
        this.id = i;
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return LiveTvFragment.observerLambda(this.fragment, (Integer) obj);
            default:
                // Every id other than 0 reaches this handler.
                return LiveTvFragment.chanelnumberLambda(this.fragment, (Integer) obj);
        }
    }
}
