package com.valbeto.screambox.view.activity;

import Q5.a_2;

/**
 * No-argument callback over three CreateProfileActivity actions.
 */
public final class CreateProfileSupplier implements a_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final CreateProfileActivity activity;

    public CreateProfileSupplier(CreateProfileActivity createProfileActivity, int i) {
        this.kind = i;
        this.activity = createProfileActivity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 are explicit; any other value runs onActionConfirmed.
        switch (this.kind) {
            case 0:
                return CreateProfileActivity.onActionInvoked(this.activity);
            case 1:
                return CreateProfileActivity.onActionRequested(this.activity);
            default:
                return CreateProfileActivity.onActionConfirmed(this.activity);
        }
    }
}
