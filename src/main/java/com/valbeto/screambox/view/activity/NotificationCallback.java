/*
 * Routes a callback result to NotificationActivity as an authentication model, a Boolean flag or a
 * String, with the constructor's kind selecting both the type and the handler.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.valbeto.screambox.model.UserAuthenticationModel;

public final class NotificationCallback implements Function1<Object, Unit> {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final NotificationActivity activity;

    public NotificationCallback(NotificationActivity notificationActivity, int i) {
        this.kind = i;
        this.activity = notificationActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Kind 0 expects a UserAuthenticationModel, kind 1 a Boolean, and any other kind a String.
        switch (this.kind) {
            case 0:
                NotificationActivity.onAuthReceived(this.activity, (UserAuthenticationModel) obj);
                return Unit.INSTANCE;
            case 1:
                // The flag stays boxed here, so a null value reaches the handler instead of
                // failing in this method.
                NotificationActivity.onFlagChanged(this.activity, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                NotificationActivity.onTextReceived(this.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }
}
