/*
 * Turns six no-argument ConfirmPayFragment methods into instances of one Kotlin Function0 type.
 * Each instance is tied to one method by the int given at construction, and invoke() calls that
 * method with the stored fragment.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmPaySupplier implements Function0<Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ConfirmPayFragment fragment;

    public ConfirmPaySupplier(ConfirmPayFragment confirmPayFragment, int i) {
        this.id = i;
        this.fragment = confirmPayFragment;
    }

    @Override
    public final Unit invoke() {
        // Case numbers do not follow the method names' order: 0 is the second payment-sections
        // step and 4 is the first. 1 picks showSubsLambda, 2 and 3 pick the two success-dialog
        // steps, and any other id, such as 5, picks showSubsErrorLambda.
        switch (this.id) {
            case 0:
                ConfirmPayFragment.showPaymentSectionsSecondLambda(this.fragment);
                return Unit.INSTANCE;
            case 1:
                ConfirmPayFragment.showSubsLambda(this.fragment);
                return Unit.INSTANCE;
            case 2:
                ConfirmPayFragment.showPaySuccessDailogFirstLambda(this.fragment);
                return Unit.INSTANCE;
            case 3:
                ConfirmPayFragment.showPaySuccessDailogSecondLambda(this.fragment);
                return Unit.INSTANCE;
            case 4:
                ConfirmPayFragment.showPaymentSectionsFirstLambda(this.fragment);
                return Unit.INSTANCE;
            default:
                ConfirmPayFragment.showSubsErrorLambda(this.fragment);
                return Unit.INSTANCE;
        }
    }
}
