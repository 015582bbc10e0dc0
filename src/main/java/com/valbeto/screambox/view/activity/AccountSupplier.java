package com.valbeto.screambox.view.activity;

import Q5.a_2;

/**
 * No-argument callback dispatching to one of two AccountActivity actions.
 */
public final class AccountSupplier implements a_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final AccountActivity activity;

    public AccountSupplier(AccountActivity accountActivity, int i) {
        this.kind = i;
        this.activity = accountActivity;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 runs onActionRequested.
        switch (this.kind) {
            case 0:
                return AccountActivity.onActionInvoked(this.activity);
            default:
                return AccountActivity.onActionRequested(this.activity);
        }
    }
}
