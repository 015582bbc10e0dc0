package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * Carries a second callback through to the splash handler along with the delivered value.
 */
public final class SplashJsonBooleanCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SplashActivity activity;
    public final l_2 callback;

    public SplashJsonBooleanCallback(SplashActivity splashActivity, l_2 callback, int i) {
        this.kind = i;
        this.activity = splashActivity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects a JSONObject; every other kind is treated as a Boolean.
        switch (this.kind) {
            case 0:
                return SplashActivity.onCallbackJsonReceived(this.activity, this.callback, (JSONObject) obj);
            default:
                // The Boolean is passed boxed, so a null reaches the handler unchanged.
                return SplashActivity.onCallbackFlagChanged(this.activity, this.callback, (Boolean) obj);
        }
    }
}
