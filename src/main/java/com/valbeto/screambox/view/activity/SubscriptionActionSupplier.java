package com.valbeto.screambox.view.activity;

import Q5.a_2;

/**
 * No-argument callback; kind 0 runs onActionInvoked, any other value onActionRequested.
 */
public final class SubscriptionActionSupplier implements a_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SubscriptionActivityNew activity;

    public SubscriptionActionSupplier(SubscriptionActivityNew subscriptionActivityNew, int i) {
        this.kind = i;
        this.activity = subscriptionActivityNew;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SubscriptionActivityNew.onActionInvoked(this.activity);
            default:
                return SubscriptionActivityNew.onActionRequested(this.activity);
        }
    }
}
