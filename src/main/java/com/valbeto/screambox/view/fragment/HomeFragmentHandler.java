/*
 * Routes one of two single-argument HomeFragment callbacks through a Kotlin Function1. invoke()
 * casts the argument to the type the chosen callback takes: tracking_pixel for id 0 and Integer
 * otherwise.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.tracking_pixel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeFragmentHandler implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final HomeFragment fragment;

    public HomeFragmentHandler(HomeFragment homeFragment, int i) {
        this.id = i;
        this.fragment = homeFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                HomeFragment.getFirebasesnapshotLambda(this.fragment, (tracking_pixel) obj);
                return Unit.INSTANCE;
            default:
                // This is a cast only, with no unboxing, so a null Integer reaches
                // slidersapiFirstLambda as null instead of failing here.
                HomeFragment.slidersapiFirstLambda(this.fragment, (Integer) obj);
                return Unit.INSTANCE;
        }
    }
}
