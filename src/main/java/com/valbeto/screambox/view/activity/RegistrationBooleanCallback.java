package com.valbeto.screambox.view.activity;

import Q5.l_2;

/**
 * One callback class serves several RegistrationActivity handlers, so each handler needs no
 * separate class.
 */
public final class RegistrationBooleanCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final RegistrationActivity activity;

    public RegistrationBooleanCallback(RegistrationActivity registrationActivity, int i) {
        this.kind = i;
        this.activity = registrationActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 or 1 falls to onTextReceived, and a non-String argument then
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                // Unboxing a null Boolean throws NullPointerException here.
                return RegistrationActivity.onFlagChanged(this.activity, ((Boolean) obj).booleanValue());
            case 1:
                return RegistrationActivity.onStateChanged(this.activity, ((Boolean) obj).booleanValue());
            default:
                return RegistrationActivity.onTextReceived(this.activity, (String) obj);
        }
    }
}
