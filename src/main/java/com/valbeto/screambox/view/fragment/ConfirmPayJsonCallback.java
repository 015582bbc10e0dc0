/*
 * Carries a ConfirmPayFragment and a JSONObject captured at construction into a Kotlin Function1.
 * On invoke() the incoming argument is cast to JSONObject and passed, together with the captured
 * one, to one of two static fragment methods.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ConfirmPayJsonCallback implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ConfirmPayFragment fragment;
    public final JSONObject json;

    /**
     * id 0 selects getPaypalpurchaseFirstLambda and any other value selects getGrantAssetsLambda.
     * The stored JSONObject is reused on every call, so repeated invocations see the same
     * instance.
     */
    public ConfirmPayJsonCallback(ConfirmPayFragment confirmPayFragment, JSONObject jsonObject, int i) {
        this.id = i;
        this.fragment = confirmPayFragment;
        this.json = jsonObject;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                ConfirmPayFragment.getPaypalpurchaseFirstLambda(this.fragment, this.json, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                ConfirmPayFragment.getGrantAssetsLambda(this.fragment, this.json, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
