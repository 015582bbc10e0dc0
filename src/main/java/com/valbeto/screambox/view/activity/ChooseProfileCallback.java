package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * Kind 0 expects a JSONObject; any other kind expects a String.
 */
public final class ChooseProfileCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ChooseProfileActivity activity;

    public ChooseProfileCallback(ChooseProfileActivity chooseProfileActivity, int i) {
        this.kind = i;
        this.activity = chooseProfileActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ChooseProfileActivity.onJsonReceived(this.activity, (JSONObject) obj);
            default:
                // A non-String argument throws ClassCastException here.
                return ChooseProfileActivity.onTextReceived(this.activity, (String) obj);
        }
    }
}
