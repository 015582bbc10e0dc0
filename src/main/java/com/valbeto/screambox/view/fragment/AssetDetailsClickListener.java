/*
 * Serves as one View.OnClickListener for three AssetDetailsFragment click handlers. The int given
 * at construction fixes which static handler onClick() calls, and the call passes along the
 * fragment and the clicked view.
 */
package com.valbeto.screambox.view.fragment;

import android.view.View;

public final class AssetDetailsClickListener implements View.OnClickListener {
    // selects which fragment handler onClick() runs
    public final int id;
    public final AssetDetailsFragment fragment;

    public AssetDetailsClickListener(AssetDetailsFragment assetDetailsFragment, int i) {
        this.id = i;
        this.fragment = assetDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        // id 0 goes to addWatchListenLambda and 1 goes to availableWatchAllLambda. Every other
        // value goes to addWatchAllLambda, so an unexpected id still triggers a handler.
        switch (this.id) {
            case 0:
                AssetDetailsFragment.addWatchListenLambda(this.fragment, view);
                return;
            case 1:
                AssetDetailsFragment.availableWatchAllLambda(this.fragment, view);
                return;
            default:
                AssetDetailsFragment.addWatchAllLambda(this.fragment, view);
                return;
        }
    }
}
