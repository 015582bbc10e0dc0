package com.valbeto.screambox.view.activity;

import Q5.l_2;

/**
 * Both kinds take a String; kind 0 is onTextReceived, any other onTextLoaded.
 */
public final class ForgotPasswordCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ForgotPasswordActivity activity;

    public ForgotPasswordCallback(ForgotPasswordActivity forgotPasswordActivity, int i) {
        this.kind = i;
        this.activity = forgotPasswordActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ForgotPasswordActivity.onTextReceived(this.activity, (String) obj);
            default:
                return ForgotPasswordActivity.onTextLoaded(this.activity, (String) obj);
        }
    }
}
