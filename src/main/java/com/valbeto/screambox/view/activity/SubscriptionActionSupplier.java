/*
 * Zero-argument Kotlin callback that runs one of two SubscriptionActivityNew actions, chosen by
 * the kind given to the constructor.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionActionSupplier implements Function0<Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SubscriptionActivityNew activity;

    public SubscriptionActionSupplier(SubscriptionActivityNew subscriptionActivityNew, int i) {
        this.kind = i;
        this.activity = subscriptionActivityNew;
    }

    @Override
    public final Unit invoke() {
        // Kind 0 runs onActionInvoked and any other kind runs onActionRequested. The class holds
        // no other state, so two instances with the same activity and kind behave identically.
        switch (this.kind) {
            case 0:
                SubscriptionActivityNew.onActionInvoked(this.activity);
                return Unit.INSTANCE;
            default:
                SubscriptionActivityNew.onActionRequested(this.activity);
                return Unit.INSTANCE;
        }
    }
}
