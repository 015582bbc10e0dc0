package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.UserAuthenticationModel;
import functions.TrackingPixelCallback;

import org.json.JSONObject;

/**
 * Callback for BuyRentFragment whose expected argument type depends on id: Boolean, JSONObject, or
 * UserAuthenticationModel.
 */
public final class BuyRentCallback implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final BuyRentFragment fragment;

    public BuyRentCallback(BuyRentFragment buyRentFragment, int i) {
        this.id = i;
        this.fragment = buyRentFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Unboxing throws NullPointerException on a null Boolean and the cast fails on any
                // other type.
                return BuyRentFragment.initViewsLambda(this.fragment, ((Boolean) obj).booleanValue());
            case 1:
                return BuyRentFragment.getAssetPriceLambda(this.fragment, (JSONObject) obj);
            default:
                return BuyRentFragment.onProfileResponseLambda(this.fragment, (UserAuthenticationModel) obj);
        }
    }
}
