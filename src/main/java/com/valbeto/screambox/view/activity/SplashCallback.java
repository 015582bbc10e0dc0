/*
 * Forwards callback results to SplashActivity as a JSONObject, a String or a primitive boolean,
 * with the kind chosen at construction deciding which.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SplashCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 expects JSON, kind 1 text, and every other kind a Boolean.
        switch (this.kind) {
            case 0:
                SplashActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            case 1:
                SplashActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
            default:
                // Because of the unboxing, a null or non-Boolean argument throws here rather than
                // in the handler.
                SplashActivity.onFlagChanged(this.activity, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
