/*
 * Single callback type for MainActivity results of four shapes: JSON arrays, a
 * UserAuthenticationModel, JSON objects and text. The kind chosen at construction fixes both the
 * expected type and the handler.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.valbeto.screambox.model.UserAuthenticationModel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final MainActivity activity;

    public MainCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Expected argument types by kind are JSONArray for 0 and 1, UserAuthenticationModel for
        // 2, JSONObject for 3 and String for 4 and 5; any other value expects a JSONObject and
        // goes to onJsonLoaded. For example, kind 6 given a JSONArray throws ClassCastException on
        // the cast.
        switch (this.kind) {
            case 0:
                MainActivity.onArrayReceived(this.activity, (JSONArray) obj);
                return Unit.INSTANCE;
            case 1:
                MainActivity.onArrayLoaded(this.activity, (JSONArray) obj);
                return Unit.INSTANCE;
            case 2:
                // A null model passes the cast and reaches the handler unchanged.
                MainActivity.onAuthReceived(this.activity, (UserAuthenticationModel) obj);
                return Unit.INSTANCE;
            case 3:
                MainActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            case 4:
                MainActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
            case 5:
                MainActivity.onTextLoaded(this.activity, (String) obj);
                return Unit.INSTANCE;
            default:
                MainActivity.onJsonLoaded(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
