/*
 * Zero-argument callback that runs one of three CreateProfileActivity actions, chosen by the kind
 * given when it is constructed.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateProfileSupplier implements Function0<Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final CreateProfileActivity activity;

    public CreateProfileSupplier(CreateProfileActivity createProfileActivity, int i) {
        this.kind = i;
        this.activity = createProfileActivity;
    }

    @Override
    public final Unit invoke() {
        // Kind 0 invokes, kind 1 requests, and every remaining value, not just 2, confirms. Adding
        // an action means adding a case before default so that existing kinds keep their meaning.
        switch (this.kind) {
            case 0:
                CreateProfileActivity.onActionInvoked(this.activity);
                return Unit.INSTANCE;
            case 1:
                CreateProfileActivity.onActionRequested(this.activity);
                return Unit.INSTANCE;
            default:
                CreateProfileActivity.onActionConfirmed(this.activity);
                return Unit.INSTANCE;
        }
    }
}
