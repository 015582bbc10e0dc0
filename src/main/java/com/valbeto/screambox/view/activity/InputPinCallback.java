package com.valbeto.screambox.view.activity;

import Q5.l_2;

import org.json.JSONObject;

/**
 * Kind 0 expects a String; all other kinds expect a JSONObject.
 */
public final class InputPinCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final InputPinActivity activity;

    public InputPinCallback(InputPinActivity inputPinActivity, int i) {
        this.kind = i;
        this.activity = inputPinActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 3 and any out-of-range value fall to onJsonUpdated.
        switch (this.kind) {
            case 0:
                return InputPinActivity.onTextReceived(this.activity, (String) obj);
            case 1:
                return InputPinActivity.onJsonReceived(this.activity, (JSONObject) obj);
            case 2:
                return InputPinActivity.onJsonLoaded(this.activity, (JSONObject) obj);
            default:
                return InputPinActivity.onJsonUpdated(this.activity, (JSONObject) obj);
        }
    }
}
