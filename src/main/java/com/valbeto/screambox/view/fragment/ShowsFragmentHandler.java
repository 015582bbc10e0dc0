/*
 * Routes one of two single-argument ShowsFragment callbacks through a Kotlin Function1. Id 0 casts
 * the argument to tracking_pixel and any other id casts it to Integer, and the result goes with
 * the fragment to the chosen method.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.tracking_pixel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShowsFragmentHandler implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ShowsFragment fragment;

    public ShowsFragmentHandler(ShowsFragment showsFragment, int i) {
        this.id = i;
        this.fragment = showsFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                ShowsFragment.slidersapiSecondLambda(this.fragment, (tracking_pixel) obj);
                return Unit.INSTANCE;
            default:
                // The cast does no unboxing, so a null Integer is forwarded as null.
                ShowsFragment.slidersapiFirstLambda(this.fragment, (Integer) obj);
                return Unit.INSTANCE;
        }
    }
}
