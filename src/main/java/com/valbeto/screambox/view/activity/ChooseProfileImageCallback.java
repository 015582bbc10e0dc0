package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * The type order is reversed from the sibling callbacks: kind 0 expects a String, others a
 * JSONObject.
 */
public final class ChooseProfileImageCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ChooseProfileImageActivity activity;

    public ChooseProfileImageCallback(ChooseProfileImageActivity chooseProfileImageActivity, int i) {
        this.kind = i;
        this.activity = chooseProfileImageActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Mixing up the kind values makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                return ChooseProfileImageActivity.onTextReceived(this.activity, (String) obj);
            default:
                return ChooseProfileImageActivity.onJsonReceived(this.activity, (JSONObject) obj);
        }
    }
}
