package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * Three of the four kinds expect a JSONObject; only kind 2 expects a String.
 */
public final class EditProfileCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileCallback(EditProfileActivity editProfileActivity, int i) {
        this.kind = i;
        this.activity = editProfileActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 3 and any unexpected value go to onJsonUpdated with a JSONObject cast.
        switch (this.kind) {
            case 0:
                return EditProfileActivity.onJsonReceived(this.activity, (JSONObject) obj);
            case 1:
                return EditProfileActivity.onJsonLoaded(this.activity, (JSONObject) obj);
            case 2:
                return EditProfileActivity.onTextReceived(this.activity, (String) obj);
            default:
                return EditProfileActivity.onJsonUpdated(this.activity, (JSONObject) obj);
        }
    }
}
