/*
 * Adapts two no-argument ActivateDeviceFragment callbacks to Kotlin's Function0 so that one class
 * serves both. The int passed at construction picks which static fragment method invoke() forwards
 * to.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivateDeviceCallback implements Function0<Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ActivateDeviceFragment fragment;

    /**
     * id 0 routes to setTvFocusLambda. Any other value, such as 1 or -5, routes to
     * goToBackFragmentLambda.
     */
    public ActivateDeviceCallback(ActivateDeviceFragment activateDeviceFragment, int i) {
        this.id = i;
        this.fragment = activateDeviceFragment;
    }

    @Override
    public final Unit invoke() {
        switch (this.id) {
            case 0:
                ActivateDeviceFragment.setTvFocusLambda(this.fragment);
                return Unit.INSTANCE;
            default:
                ActivateDeviceFragment.goToBackFragmentLambda(this.fragment);
                return Unit.INSTANCE;
        }
    }
}
