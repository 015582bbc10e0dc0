/*
 * Wraps two no-argument ProfileFragment callbacks as a Kotlin Function0. invoke() calls
 * viewbiningFirstLambda when id is 0 and viewbiningSecondLambda for any other id, returning
 * Unit.INSTANCE as Kotlin expects.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileSupplier implements Function0<Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ProfileFragment fragment;

    public ProfileSupplier(ProfileFragment profileFragment, int i) {
        this.id = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Unit invoke() {
        switch (this.id) {
            case 0:
                ProfileFragment.viewbiningFirstLambda(this.fragment);
                return Unit.INSTANCE;
            default:
                ProfileFragment.viewbiningSecondLambda(this.fragment);
                return Unit.INSTANCE;
        }
    }
}
