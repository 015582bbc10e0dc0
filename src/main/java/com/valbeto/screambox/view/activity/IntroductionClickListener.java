/*
 * Click listener that asks IntroductionActivity to open either the login or the registration flow,
 * passing two activity references and the clicked view to the handler.
 */
package com.valbeto.screambox.view.activity;

import android.view.View;

public final class IntroductionClickListener implements View.OnClickListener {
    // Selects which activity handler onClick() dispatches to.
    public final int kind;
    public final IntroductionActivity activity;
    /**
     * Passed to the handler alongside activity. The constructor takes the two separately, so they
     * may be the same instance or different ones.
     */
    public final IntroductionActivity otherActivity;

    public IntroductionClickListener(IntroductionActivity introductionActivity, IntroductionActivity introductionActivity2, int i) {
        this.kind = i;
        this.activity = introductionActivity;
        this.otherActivity = introductionActivity2;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens login, and every other kind opens registration.
        switch (this.kind) {
            case 0:
                IntroductionActivity.openLogin(this.activity, this.otherActivity, view);
                return;
            default:
                IntroductionActivity.openRegistration(this.activity, this.otherActivity, view);
                return;
        }
    }
}
