/*
 * Dispatches a single result to one of four EditProfileActivity handlers, three taking JSON and
 * one taking text, with the handler chosen by the constructor's kind.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class EditProfileCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final EditProfileActivity activity;

    public EditProfileCallback(EditProfileActivity editProfileActivity, int i) {
        this.kind = i;
        this.activity = editProfileActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kinds 0, 1 and any value above 2 or below 0 cast to JSONObject, and only kind 2 casts to
        // String. For example, kind 7 reaches onJsonUpdated, so passing it a String throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                EditProfileActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            case 1:
                EditProfileActivity.onJsonLoaded(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            case 2:
                EditProfileActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
            default:
                EditProfileActivity.onJsonUpdated(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
