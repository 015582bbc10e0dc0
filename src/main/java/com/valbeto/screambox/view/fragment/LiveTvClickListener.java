/*
 * One View.OnClickListener class for two LiveTvFragment click handlers. onClick() passes the
 * fragment and clicked view to scheudleEpgLambda when id is 0 and to setListenerLambda for every
 * other id.
 */
package com.valbeto.screambox.view.fragment;

import android.view.View;

public final class LiveTvClickListener implements View.OnClickListener {
    // selects which fragment handler onClick() runs
    public final int id;
    public final LiveTvFragment fragment;

    public LiveTvClickListener(LiveTvFragment liveTvFragment, int i) {
        this.id = i;
        this.fragment = liveTvFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                LiveTvFragment.scheudleEpgLambda(this.fragment, view);
                return;
            default:
                LiveTvFragment.setListenerLambda(this.fragment, view);
                return;
        }
    }
}
