/*
 * Passes a String result from a Kotlin callback to ForgotPasswordActivity, choosing between two
 * text handlers by the kind set in the constructor.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ForgotPasswordCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ForgotPasswordActivity activity;

    public ForgotPasswordCallback(ForgotPasswordActivity forgotPasswordActivity, int i) {
        this.kind = i;
        this.activity = forgotPasswordActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Both branches cast to String, so only the handler differs: kind 0 reaches onTextReceived
        // and every other kind reaches onTextLoaded.
        switch (this.kind) {
            case 0:
                ForgotPasswordActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
            default:
                ForgotPasswordActivity.onTextLoaded(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
