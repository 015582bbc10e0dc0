package com.valbeto.screambox.view.fragment;

import functions.TrackingPixelCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for ShelfDetailsFragment whose argument is a JSONObject for id 0 and a JSONArray
 * otherwise.
 */
public final class ShelfDetailsJsonCallback implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ShelfDetailsFragment fragment;

    public ShelfDetailsJsonCallback(ShelfDetailsFragment shelfDetailsFragment, int i) {
        this.id = i;
        this.fragment = shelfDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ShelfDetailsFragment.listntnLambda(this.fragment, (JSONObject) obj);
            default:
                // Passing a JSONObject with a non-zero id throws ClassCastException.
                return ShelfDetailsFragment.tjdatajsonLambda(this.fragment, (JSONArray) obj);
        }
    }
}
