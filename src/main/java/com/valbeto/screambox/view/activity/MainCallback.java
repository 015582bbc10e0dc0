package com.valbeto.screambox.view.activity;

import Q5.l_2;

import com.valbeto.screambox.model.UserAuthenticationModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-argument callback over seven MainActivity handlers with four argument types, chosen by
 * kind.
 */
public final class MainCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final MainActivity activity;

    public MainCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument type must match the kind: 0 and 1 JSONArray, 2 UserAuthenticationModel, 3
        // JSONObject, 4 and 5 String.
        switch (this.kind) {
            case 0:
                return MainActivity.onArrayReceived(this.activity, (JSONArray) obj);
            case 1:
                return MainActivity.onArrayLoaded(this.activity, (JSONArray) obj);
            case 2:
                return MainActivity.onAuthReceived(this.activity, (UserAuthenticationModel) obj);
            case 3:
                return MainActivity.onJsonReceived(this.activity, (JSONObject) obj);
            case 4:
                return MainActivity.onTextReceived(this.activity, (String) obj);
            case 5:
                return MainActivity.onTextLoaded(this.activity, (String) obj);
            // Kind 6 and any unexpected value expect a JSONObject.
            default:
                return MainActivity.onJsonLoaded(this.activity, (JSONObject) obj);
        }
    }
}
