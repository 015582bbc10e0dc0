/*
 * Converts a callback result for LoginActivity into either a primitive boolean for one of two
 * state handlers or a String for the text handler, based on the constructor's kind.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final LoginActivity activity;

    public LoginCallback(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing with booleanValue() throws NullPointerException if the callback
                // delivers null, and any non-Boolean argument throws ClassCastException.
                LoginActivity.onFlagChanged(this.activity, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 1:
                LoginActivity.onStateChanged(this.activity, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            // Kinds other than 0 and 1 expect a String.
            default:
                LoginActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
