package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * Kind 0 expects a JSONObject; all other kinds expect a String.
 */
public final class AccountCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final AccountActivity activity;

    public AccountCallback(AccountActivity accountActivity, int i) {
        this.kind = i;
        this.activity = accountActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AccountActivity.onJsonReceived(this.activity, (JSONObject) obj);
            default:
                // A wrong argument type throws ClassCastException at this cast.
                return AccountActivity.onTextReceived(this.activity, (String) obj);
        }
    }
}
