/*
 * Exposes two Integer-taking LiveTvFragment callbacks as a Kotlin Function1. invoke() casts its
 * argument to Integer and hands it to observerLambda for id 0 or chanelnumberLambda otherwise.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LiveTvIntegerCallback implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final LiveTvFragment fragment;

    public LiveTvIntegerCallback(LiveTvFragment liveTvFragment, int i) {
        this.id = i;
        this.fragment = liveTvFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The cast does no unboxing, so null passes through, but a non-Integer argument
                // throws ClassCastException.
                LiveTvFragment.observerLambda(this.fragment, (Integer) obj);
                return Unit.INSTANCE;
            default:
                LiveTvFragment.chanelnumberLambda(this.fragment, (Integer) obj);
                return Unit.INSTANCE;
        }
    }
}
