/*
 * Routes one of two single-argument MovieFragment callbacks through a Kotlin Function1. The
 * argument is cast to Integer for id 0 and to tracking_pixel for every other id, then forwarded
 * with the fragment.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.tracking_pixel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MovieFragmentHandler implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final MovieFragment fragment;

    public MovieFragmentHandler(MovieFragment movieFragment, int i) {
        this.id = i;
        this.fragment = movieFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        // The order is the reverse of HomeFragmentHandler and ShowsFragmentHandler, where id 0
        // takes tracking_pixel, so ids are not interchangeable between these classes.
        switch (this.id) {
            case 0:
                MovieFragment.promoutilsFirstLambda(this.fragment, (Integer) obj);
                return Unit.INSTANCE;
            default:
                MovieFragment.promoutilsThirdLambda(this.fragment, (tracking_pixel) obj);
                return Unit.INSTANCE;
        }
    }
}
