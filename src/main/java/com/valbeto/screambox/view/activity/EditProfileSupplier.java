package com.valbeto.screambox.view.activity;

import Q5.a_2;

/**
 * No-argument callback selecting one of eight EditProfileActivity actions by kind.
 */
public final class EditProfileSupplier implements a_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileSupplier(EditProfileActivity editProfileActivity, int i) {
        this.kind = i;
        this.activity = editProfileActivity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 6 map one to one; 7 and any out-of-range value both run onActionPerformed, so
        // a bad kind fails silently.
        switch (this.kind) {
            case 0:
                return EditProfileActivity.onActionInvoked(this.activity);
            case 1:
                return EditProfileActivity.onActionRequested(this.activity);
            case 2:
                return EditProfileActivity.onActionConfirmed(this.activity);
            case 3:
                return EditProfileActivity.onActionStarted(this.activity);
            case 4:
                return EditProfileActivity.onActionFinished(this.activity);
            case 5:
                return EditProfileActivity.onActionSelected(this.activity);
            case 6:
                return EditProfileActivity.onActionTriggered(this.activity);
            default:
                return EditProfileActivity.onActionPerformed(this.activity);
        }
    }
}
