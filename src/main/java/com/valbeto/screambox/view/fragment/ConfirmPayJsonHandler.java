package com.valbeto.screambox.view.fragment;

import functions.TrackingPixelCallback;

import org.json.JSONObject;

/**
 * JSON callback for ConfirmPayFragment routing a response to one of two purchase handlers.
 */
public final class ConfirmPayJsonHandler implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ConfirmPayFragment fragment;

    public ConfirmPayJsonHandler(ConfirmPayFragment confirmPayFragment, int i) {
        this.id = i;
        this.fragment = confirmPayFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The argument must be a JSONObject or the cast throws.
                return ConfirmPayFragment.getPaypalpurchaseSecondLambda(this.fragment, (JSONObject) obj);
            default:
                return ConfirmPayFragment.getPaypalpurchaseThirdLambda(this.fragment, (JSONObject) obj);
        }
    }
}
