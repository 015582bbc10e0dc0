/*
 * Zero-argument callback that triggers one of two ManageProfileActivity actions when run, selected
 * by the constructor's kind.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ManageProfileSupplier implements Function0<Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ManageProfileActivity activity;

    public ManageProfileSupplier(ManageProfileActivity manageProfileActivity, int i) {
        this.kind = i;
        this.activity = manageProfileActivity;
    }

    @Override
    public final Unit invoke() {
        // Kind 0 runs onActionInvoked, and any other value runs onActionRequested. The Unit return
        // only satisfies the Function0 contract.
        switch (this.kind) {
            case 0:
                ManageProfileActivity.onActionInvoked(this.activity);
                return Unit.INSTANCE;
            default:
                ManageProfileActivity.onActionRequested(this.activity);
                return Unit.INSTANCE;
        }
    }
}
