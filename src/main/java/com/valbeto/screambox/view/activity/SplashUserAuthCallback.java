package com.valbeto.screambox.view.activity;

import Q5.p_2;

import com.valbeto.screambox.model.UserAuthenticationModel;

/**
 * Two-argument callback pairing a Boolean with a UserAuthenticationModel for SplashActivity.
 */
public final class SplashUserAuthCallback implements p_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SplashActivity activity;

    public SplashUserAuthCallback(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 are explicit; any other value, not only 2, goes to onAuthUpdated.
        switch (this.kind) {
            case 0:
                // Both casts accept null, so the handlers must tolerate null inputs.
                return SplashActivity.onAuthResult(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            case 1:
                return SplashActivity.onAuthChecked(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            default:
                return SplashActivity.onAuthUpdated(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
        }
    }
}
