/*
 * One View.OnClickListener class for three WatchListFragment click handlers. The constructor's int
 * fixes the handler, and onClick() forwards the fragment and the clicked view to it.
 */
package com.valbeto.screambox.view.fragment;

import android.view.View;

public final class WatchListClickListener implements View.OnClickListener {
    // selects which fragment handler onClick() runs
    public final int id;
    public final WatchListFragment fragment;

    public WatchListClickListener(WatchListFragment watchListFragment, int i) {
        this.id = i;
        this.fragment = watchListFragment;
    }

    @Override
    public final void onClick(View view) {
        // id 0 calls eliaLambda and 1 calls erEpgFirstLambda. Every other value, such as 2 or -1,
        // calls erEpgSecondLambda.
        switch (this.id) {
            case 0:
                WatchListFragment.eliaLambda(this.fragment, view);
                return;
            case 1:
                WatchListFragment.erEpgFirstLambda(this.fragment, view);
                return;
            default:
                WatchListFragment.erEpgSecondLambda(this.fragment, view);
                return;
        }
    }
}
