/*
 * Gathers five no-argument LiveTvFragment callbacks under one Kotlin Function0 type. The int fixed
 * at construction decides which static method invoke() calls with the stored fragment.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LiveTvSupplier implements Function0<Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final LiveTvFragment fragment;

    public LiveTvSupplier(LiveTvFragment liveTvFragment, int i) {
        this.id = i;
        this.fragment = liveTvFragment;
    }

    @Override
    public final Unit invoke() {
        // 0 selects releasePlayerLambda and 2 selects playOrPauseLambda. The three bindVideo steps
        // are spread out: 4 or any other unmatched id gives the first, 3 the second and 1 the
        // third.
        switch (this.id) {
            case 0:
                LiveTvFragment.releasePlayerLambda(this.fragment);
                return Unit.INSTANCE;
            case 1:
                LiveTvFragment.bindVideoThirdLambda(this.fragment);
                return Unit.INSTANCE;
            case 2:
                LiveTvFragment.playOrPauseLambda(this.fragment);
                return Unit.INSTANCE;
            case 3:
                LiveTvFragment.bindVideoSecondLambda(this.fragment);
                return Unit.INSTANCE;
            default:
                LiveTvFragment.bindVideoFirstLambda(this.fragment);
                return Unit.INSTANCE;
        }
    }
}
