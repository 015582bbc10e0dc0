/*
 * Adapts two static AccountActivity result handlers to a Kotlin one-argument callback, with the
 * handler chosen by the kind passed at construction.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class AccountCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final AccountActivity activity;

    public AccountCallback(AccountActivity accountActivity, int i) {
        this.kind = i;
        this.activity = accountActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 expects a JSONObject, and any other kind, including negative values, goes to the
        // String handler. An argument of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0:
                AccountActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                AccountActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
