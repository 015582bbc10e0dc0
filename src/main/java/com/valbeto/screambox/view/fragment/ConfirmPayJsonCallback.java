package com.valbeto.screambox.view.fragment;

import functions.TrackingPixelCallback;

import org.json.JSONObject;

/**
 * JSON callback for ConfirmPayFragment that passes a captured JSONObject alongside the one
 * delivered at invoke time.
 */
public final class ConfirmPayJsonCallback implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ConfirmPayFragment fragment;
    public final JSONObject json;

    public ConfirmPayJsonCallback(ConfirmPayFragment confirmPayFragment, JSONObject jsonObject, int i) {
        this.id = i;
        this.fragment = confirmPayFragment;
        this.json = jsonObject;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The captured json comes first, the incoming response second; swapping them
                // changes meaning in the handler.
                return ConfirmPayFragment.getPaypalpurchaseFirstLambda(this.fragment, this.json, (JSONObject) obj);
            default:
                return ConfirmPayFragment.getGrantAssetsLambda(this.fragment, this.json, (JSONObject) obj);
        }
    }
}
