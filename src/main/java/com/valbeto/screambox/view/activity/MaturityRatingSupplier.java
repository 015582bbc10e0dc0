package com.valbeto.screambox.view.activity;

import Q5.a_2;

/**
 * No-argument callback dispatching to one of two MaturityRatingActivity actions.
 */
public final class MaturityRatingSupplier implements a_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final MaturityRatingActivity activity;

    public MaturityRatingSupplier(MaturityRatingActivity maturityRatingActivity, int i) {
        this.kind = i;
        this.activity = maturityRatingActivity;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 runs onActionRequested.
        switch (this.kind) {
            case 0:
                return MaturityRatingActivity.onActionInvoked(this.activity);
            default:
                return MaturityRatingActivity.onActionRequested(this.activity);
        }
    }
}
