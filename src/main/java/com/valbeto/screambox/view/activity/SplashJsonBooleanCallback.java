/*
 * Callback that holds a second Kotlin Function1 captured at construction and passes it, together
 * with the received JSONObject or Boolean, to a SplashActivity handler, so that handler gets both
 * the result and the stored callback.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SplashJsonBooleanCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SplashActivity activity;
    /**
     * Raw Function1 stored as given and handed to the handler unchanged on every invoke.
     */
    public final Function1 callback;

    public SplashJsonBooleanCallback(SplashActivity splashActivity, Function1 callback, int i) {
        this.kind = i;
        this.activity = splashActivity;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 casts to JSONObject, and other kinds cast to Boolean without unboxing, so null is
        // passed through.
        switch (this.kind) {
            case 0:
                SplashActivity.onCallbackJsonReceived(this.activity, this.callback, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                SplashActivity.onCallbackFlagChanged(this.activity, this.callback, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
