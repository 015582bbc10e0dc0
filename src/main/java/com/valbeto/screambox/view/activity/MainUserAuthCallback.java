package com.valbeto.screambox.view.activity;

import Q5.p_2;

import com.valbeto.screambox.model.UserAuthenticationModel;

/**
 * Two-argument callback pairing a Boolean with a UserAuthenticationModel for MainActivity.
 */
public final class MainUserAuthCallback implements p_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final MainActivity activity;

    public MainUserAuthCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 runs onAuthResult; any other value runs onAuthChecked.
        switch (this.kind) {
            case 0:
                return MainActivity.onAuthResult(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            default:
                return MainActivity.onAuthChecked(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
        }
    }
}
