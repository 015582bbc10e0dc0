package com.valbeto.screambox.view.activity;

import Q5.l_2;

/**
 * Kinds 0 and 1 expect a Boolean; any other kind expects a String.
 */
public final class LoginCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final LoginActivity activity;

    public LoginCallback(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing a null Boolean throws NullPointerException here.
                return LoginActivity.onFlagChanged(this.activity, ((Boolean) obj).booleanValue());
            case 1:
                return LoginActivity.onStateChanged(this.activity, ((Boolean) obj).booleanValue());
            default:
                return LoginActivity.onTextReceived(this.activity, (String) obj);
        }
    }
}
