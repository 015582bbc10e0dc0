/*
 * Zero-argument Kotlin callback that, when run, triggers one of two AccountActivity actions
 * selected by the kind given to the constructor.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AccountSupplier implements Function0<Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final AccountActivity activity;

    public AccountSupplier(AccountActivity accountActivity, int i) {
        this.kind = i;
        this.activity = accountActivity;
    }

    @Override
    public final Unit invoke() {
        // Only kind 0 reaches onActionInvoked, and all other values run onActionRequested.
        // Unit.INSTANCE is returned as Function0<Unit> requires.
        switch (this.kind) {
            case 0:
                AccountActivity.onActionInvoked(this.activity);
                return Unit.INSTANCE;
            default:
                AccountActivity.onActionRequested(this.activity);
                return Unit.INSTANCE;
        }
    }
}
