/*
 * Forwards clicks, with the clicked view, to one of two LoginActivity handlers selected by the
 * kind fixed at construction.
 */
package com.valbeto.screambox.view.activity;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    // Selects which activity handler onClick() dispatches to.
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.kind = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 reaches onViewClicked, and any other kind, including negative ones, reaches
        // onButtonClicked.
        switch (this.kind) {
            case 0:
                LoginActivity.onViewClicked(this.activity, view);
                return;
            default:
                LoginActivity.onButtonClicked(this.activity, view);
                return;
        }
    }
}
