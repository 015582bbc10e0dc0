/*
 * Two-argument callback that passes a Boolean and a UserAuthenticationModel to one of three
 * SplashActivity authentication handlers, chosen by the kind set at construction.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.valbeto.screambox.model.UserAuthenticationModel;

public final class SplashUserAuthCallback implements Function2<Object, Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SplashActivity activity;

    public SplashUserAuthCallback(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        // Kind 0 goes to onAuthResult, kind 1 to onAuthChecked and any other value to
        // onAuthUpdated. Both arguments are cast in every branch, so passing them in swapped order
        // throws ClassCastException unless both are null.
        switch (this.kind) {
            case 0:
                SplashActivity.onAuthResult(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
                return Unit.INSTANCE;
            case 1:
                SplashActivity.onAuthChecked(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
                return Unit.INSTANCE;
            default:
                SplashActivity.onAuthUpdated(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
                return Unit.INSTANCE;
        }
    }
}
