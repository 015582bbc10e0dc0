/*
 * Delivers callback results to RegistrationActivity through a single Object parameter. Kinds 0 and
 * 1 carry a Boolean for two result handlers, and any other kind carries a String.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RegistrationBooleanCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final RegistrationActivity activity;

    public RegistrationBooleanCallback(RegistrationActivity registrationActivity, int i) {
        this.kind = i;
        this.activity = registrationActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // booleanValue() unboxes here, so a null result throws NullPointerException before
                // the handler runs.
                RegistrationActivity.onProfileChooserResult(this.activity, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 1:
                RegistrationActivity.onLoginSplashResult(this.activity, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 or 1 lands here and casts its argument to String.
                RegistrationActivity.onNetworkDialogResult(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
