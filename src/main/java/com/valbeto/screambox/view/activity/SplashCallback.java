package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * The kind fixes the expected argument type: 0 JSONObject, 1 String, anything else Boolean.
 */
public final class SplashCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SplashActivity.onJsonReceived(this.activity, (JSONObject) obj);
            case 1:
                return SplashActivity.onTextReceived(this.activity, (String) obj);
            default:
                // Unboxing means a null argument throws NullPointerException instead of reaching
                // the handler.
                return SplashActivity.onFlagChanged(this.activity, ((Boolean) obj).booleanValue());
        }
    }
}
