/*
 * Click listener that hands the clicked view to one of two NotificationActivity handlers, picked
 * by the kind set when the listener is created.
 */
package com.valbeto.screambox.view.activity;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener {
    // Selects which activity handler onClick() dispatches to.
    public final int kind;
    public final NotificationActivity activity;

    public NotificationClickListener(NotificationActivity notificationActivity, int i) {
        this.kind = i;
        this.activity = notificationActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls onViewClicked, and every other kind calls onButtonClicked.
        switch (this.kind) {
            case 0:
                NotificationActivity.onViewClicked(this.activity, view);
                return;
            default:
                NotificationActivity.onButtonClicked(this.activity, view);
                return;
        }
    }
}
