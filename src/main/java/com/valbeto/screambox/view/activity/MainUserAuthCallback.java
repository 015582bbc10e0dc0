/*
 * Two-argument Kotlin callback that delivers a Boolean and a UserAuthenticationModel together to
 * one of two MainActivity authentication handlers, chosen by the kind given to the constructor.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.valbeto.screambox.model.UserAuthenticationModel;

public final class MainUserAuthCallback implements Function2<Object, Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final MainActivity activity;

    public MainUserAuthCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        // In both branches the first argument must be a Boolean and the second a
        // UserAuthenticationModel. The Boolean is not unboxed, so null reaches the handler; kind 0
        // goes to onAuthResult and other kinds to onAuthChecked.
        switch (this.kind) {
            case 0:
                MainActivity.onAuthResult(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
                return Unit.INSTANCE;
            default:
                MainActivity.onAuthChecked(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
                return Unit.INSTANCE;
        }
    }
}
