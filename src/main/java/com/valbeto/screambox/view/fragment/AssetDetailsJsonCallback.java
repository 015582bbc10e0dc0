/*
 * Wraps two AssetDetailsFragment JSON result handlers as a Kotlin Function1. invoke() casts its
 * argument to JSONObject and forwards it, with the stored int and the fragment, to the handler
 * chosen by id.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class AssetDetailsJsonCallback implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final int value;
    public final AssetDetailsFragment fragment;

    /**
     * The first int becomes value and the last becomes id, so argument order matters: new
     * AssetDetailsJsonCallback(7, f, 0) sends 7 to getOnJsonTypePriceDataLambda.
     */
    public AssetDetailsJsonCallback(int i, AssetDetailsFragment assetDetailsFragment, int i2) {
        this.id = i2;
        this.value = i;
        this.fragment = assetDetailsFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                // A non-JSONObject argument makes this cast throw ClassCastException, while null
                // passes through the cast unchanged.
                AssetDetailsFragment.getOnJsonTypePriceDataLambda(this.value, this.fragment, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                AssetDetailsFragment.getOnJsonStartPositionLambda(this.value, this.fragment, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
