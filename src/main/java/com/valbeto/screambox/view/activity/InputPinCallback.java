/*
 * Forwards a callback result to InputPinActivity, where one handler takes text and three take
 * JSON, with the constructor's kind deciding which one runs.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class InputPinCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final InputPinActivity activity;

    public InputPinCallback(InputPinActivity inputPinActivity, int i) {
        this.kind = i;
        this.activity = inputPinActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 is the only String branch. Kinds 1 and 2 go to onJsonReceived and onJsonLoaded,
        // and any other value goes to onJsonUpdated; the cast happens here, so a wrong argument
        // type throws before the activity sees it.
        switch (this.kind) {
            case 0:
                InputPinActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
            case 1:
                InputPinActivity.onJsonReceived(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            case 2:
                InputPinActivity.onJsonLoaded(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                InputPinActivity.onJsonUpdated(this.activity, (JSONObject) obj);
                return Unit.INSTANCE;
        }
    }
}
