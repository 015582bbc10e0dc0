/*
 * Runs one of two MaturityRatingActivity actions when invoked as a Kotlin Function0, with the
 * action chosen by the kind given at construction.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MaturityRatingSupplier implements Function0<Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final MaturityRatingActivity activity;

    public MaturityRatingSupplier(MaturityRatingActivity maturityRatingActivity, int i) {
        this.kind = i;
        this.activity = maturityRatingActivity;
    }

    @Override
    public final Unit invoke() {
        // Only kind 0 selects onActionInvoked, and every other integer falls through to
        // onActionRequested, so an unexpected kind still runs an action rather than failing.
        switch (this.kind) {
            case 0:
                MaturityRatingActivity.onActionInvoked(this.activity);
                return Unit.INSTANCE;
            default:
                MaturityRatingActivity.onActionRequested(this.activity);
                return Unit.INSTANCE;
        }
    }
}
