/*
 * Holds only a ConfirmPayFragment and exposes two of its JSON-taking methods as a Kotlin
 * Function1. invoke() casts its argument to JSONObject and forwards it to the step chosen by id.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ConfirmPayJsonHandler implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ConfirmPayFragment fragment;

    public ConfirmPayJsonHandler(ConfirmPayFragment confirmPayFragment, int i) {
        this.id = i;
        this.fragment = confirmPayFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        // id 0 runs getPaypalpurchaseSecondLambda and any other id runs
        // getPaypalpurchaseThirdLambda. An argument that is not a JSONObject makes the cast throw
        // ClassCastException.
        switch (this.id) {
            case 0:
                ConfirmPayFragment.getPaypalpurchaseSecondLambda(this.fragment, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                ConfirmPayFragment.getPaypalpurchaseThirdLambda(this.fragment, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
