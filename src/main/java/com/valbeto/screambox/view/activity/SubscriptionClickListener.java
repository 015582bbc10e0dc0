/*
 * Passes click events, with their view, to one of two SubscriptionActivityNew handlers selected by
 * the kind fixed when the listener is created.
 */
package com.valbeto.screambox.view.activity;

import android.view.View;

public final class SubscriptionClickListener implements View.OnClickListener {
    // Selects which activity handler onClick() dispatches to.
    public final int kind;
    public final SubscriptionActivityNew activity;

    public SubscriptionClickListener(SubscriptionActivityNew subscriptionActivityNew, int i) {
        this.kind = i;
        this.activity = subscriptionActivityNew;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 reaches onViewClicked, and all other values, including negatives, reach
        // onButtonClicked.
        switch (this.kind) {
            case 0:
                SubscriptionActivityNew.onViewClicked(this.activity, view);
                return;
            default:
                SubscriptionActivityNew.onButtonClicked(this.activity, view);
                return;
        }
    }
}
