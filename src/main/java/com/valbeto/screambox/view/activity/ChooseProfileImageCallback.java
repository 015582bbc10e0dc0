/*
 * Forwards a single callback result to one of two ChooseProfileImageActivity handlers, selected by
 * the kind fixed when the object is built.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ChooseProfileImageCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final ChooseProfileImageActivity activity;

    public ChooseProfileImageCallback(ChooseProfileImageActivity chooseProfileImageActivity, int i) {
        this.kind = i;
        this.activity = chooseProfileImageActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // The mapping is reversed compared with the sibling profile callbacks: kind 0 is the
        // String handler and every other kind is the JSONObject one, so kind values do not carry
        // over between these classes.
        switch (this.kind) {
            case 0:
                ChooseProfileImageActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
            default:
                ChooseProfileImageActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
