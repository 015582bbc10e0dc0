package com.valbeto.screambox.view.activity;

import Q5.a_2;

/**
 * No-argument callback dispatching to one of two ManageProfileActivity actions.
 */
public final class ManageProfileSupplier implements a_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ManageProfileActivity activity;

    public ManageProfileSupplier(ManageProfileActivity manageProfileActivity, int i) {
        this.kind = i;
        this.activity = manageProfileActivity;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 runs onActionRequested.
        switch (this.kind) {
            case 0:
                return ManageProfileActivity.onActionInvoked(this.activity);
            default:
                return ManageProfileActivity.onActionRequested(this.activity);
        }
    }
}
