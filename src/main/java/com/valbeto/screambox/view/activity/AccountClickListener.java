/*
 * Routes Android click events to one of five static AccountActivity handlers, picked by the kind
 * fixed in the constructor, so one listener class can be attached to several views.
 */
package com.valbeto.screambox.view.activity;

import android.view.View;

public final class AccountClickListener implements View.OnClickListener {
    // Selects which activity handler onClick() dispatches to.
    public final int kind;
    public final AccountActivity activity;

    public AccountClickListener(AccountActivity accountActivity, int i) {
        this.kind = i;
        this.activity = accountActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 3 map in order onto the first four handlers, and every other value, such as 4
        // or -1, reaches onLinkClicked. The clicked view is passed through unchanged.
        switch (this.kind) {
            case 0:
                AccountActivity.onViewClicked(this.activity, view);
                return;
            case 1:
                AccountActivity.onButtonClicked(this.activity, view);
                return;
            case 2:
                AccountActivity.onItemClicked(this.activity, view);
                return;
            case 3:
                AccountActivity.onOptionClicked(this.activity, view);
                return;
            default:
                AccountActivity.onLinkClicked(this.activity, view);
                return;
        }
    }
}
