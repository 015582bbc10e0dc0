/*
 * Zero-argument callback that runs one of eight EditProfileActivity actions. The kind given to the
 * constructor is the only thing that separates them, so each instance stands for one action.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditProfileSupplier implements Function0<Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileSupplier(EditProfileActivity editProfileActivity, int i) {
        this.kind = i;
        this.activity = editProfileActivity;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 through 6 map one to one, in order, onto the first seven handlers, and any other
        // value, such as 7 or -1, runs onActionPerformed. Renumbering a case changes which action
        // every existing instance of that kind triggers.
        switch (this.kind) {
            case 0:
                EditProfileActivity.onActionInvoked(this.activity);
                return Unit.INSTANCE;
            case 1:
                EditProfileActivity.onActionRequested(this.activity);
                return Unit.INSTANCE;
            case 2:
                EditProfileActivity.onActionConfirmed(this.activity);
                return Unit.INSTANCE;
            case 3:
                EditProfileActivity.onActionStarted(this.activity);
                return Unit.INSTANCE;
            case 4:
                EditProfileActivity.onActionFinished(this.activity);
                return Unit.INSTANCE;
            case 5:
                EditProfileActivity.onActionSelected(this.activity);
                return Unit.INSTANCE;
            case 6:
                EditProfileActivity.onActionTriggered(this.activity);
                return Unit.INSTANCE;
            default:
                // Out-of-range kinds also reach this call, so it acts as the fallback action.
                EditProfileActivity.onActionPerformed(this.activity);
                return Unit.INSTANCE;
        }
    }
}
