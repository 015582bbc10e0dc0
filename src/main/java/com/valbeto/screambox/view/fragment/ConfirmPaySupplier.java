package com.valbeto.screambox.view.fragment;

import functions.ClickAction;

/**
 * Action for ConfirmPayFragment covering six payment and subscription outcomes by id.
 */
public final class ConfirmPaySupplier implements ClickAction {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ConfirmPayFragment fragment;

    public ConfirmPaySupplier(ConfirmPayFragment confirmPayFragment, int i) {
        this.id = i;
        this.fragment = confirmPayFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ConfirmPayFragment.showPaymentSectionsSecondLambda(this.fragment);
            case 1:
                return ConfirmPayFragment.showSubsLambda(this.fragment);
            case 2:
                return ConfirmPayFragment.showPaySuccessDailogFirstLambda(this.fragment);
            case 3:
                return ConfirmPayFragment.showPaySuccessDailogSecondLambda(this.fragment);
            case 4:
                return ConfirmPayFragment.showPaymentSectionsFirstLambda(this.fragment);
            // Ids 5 and above all show the subscription error, which is also the result of any
            // unexpected id.
            default:
                return ConfirmPayFragment.showSubsErrorLambda(this.fragment);
        }
    }
}
