/*
 * Kotlin callback that pairs a String captured at construction with the String it later receives,
 * and hands both to one of two AccountActivity handlers.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AccountStringCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final AccountActivity activity;
    /**
     * Fixed when the callback is built and passed as the first handler argument on every invoke.
     */
    public final String text;

    public AccountStringCallback(AccountActivity accountActivity, String str, int i) {
        this.kind = i;
        this.activity = accountActivity;
        this.text = str;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 goes to onTextPairReceived and any other kind to onTextPairLoaded. Both branches
        // cast the argument to String.
        switch (this.kind) {
            case 0:
                AccountActivity.onTextPairReceived(this.activity, this.text, (String) obj);
                return Unit.INSTANCE;
            default:
                AccountActivity.onTextPairLoaded(this.activity, this.text, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
