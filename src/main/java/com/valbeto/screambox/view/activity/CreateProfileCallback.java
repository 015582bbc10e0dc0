/*
 * Routes a callback result to CreateProfileActivity, with the constructor's kind deciding whether
 * it is treated as JSON or as text.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class CreateProfileCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final CreateProfileActivity activity;

    public CreateProfileCallback(CreateProfileActivity createProfileActivity, int i) {
        this.kind = i;
        this.activity = createProfileActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 expects a JSONObject and reaches onJsonReceived, and any other kind expects a
        // String. A null argument passes either cast and reaches the handler as null.
        switch (this.kind) {
            case 0:
                CreateProfileActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                CreateProfileActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
