package com.valbeto.screambox.view.activity;

import Q5.l_2;

import com.valbeto.screambox.model.UserAuthenticationModel;

/**
 * Kind 0 expects a UserAuthenticationModel, 1 a Boolean, any other a String.
 */
public final class NotificationCallback implements l_2 {
    // Selects which activity handler invoke() dispatches to.
    public final int kind;
    public final NotificationActivity activity;

    public NotificationCallback(NotificationActivity notificationActivity, int i) {
        this.kind = i;
        this.activity = notificationActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return NotificationActivity.onAuthReceived(this.activity, (UserAuthenticationModel) obj);
            case 1:
                // The Boolean stays boxed, so a null reaches the handler unchanged.
                return NotificationActivity.onFlagChanged(this.activity, (Boolean) obj);
            default:
                return NotificationActivity.onTextReceived(this.activity, (String) obj);
        }
    }
}
