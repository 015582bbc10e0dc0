package com.valbeto.screambox.view.fragment;

import functions.ClickAction;

/**
 * Parameterless action for AssetDetailsFragment with five targets, selected by id.
 */
public final class AssetDetailsSupplier implements ClickAction {
    // selects which fragment callback invoke() runs
    public final int id;
    public final AssetDetailsFragment fragment;

    public AssetDetailsSupplier(AssetDetailsFragment assetDetailsFragment, int i) {
        this.id = i;
        this.fragment = assetDetailsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return AssetDetailsFragment.getToTrailerLambda(this.fragment);
            case 1:
                return AssetDetailsFragment.addTvFocusLambda(this.fragment);
            case 2:
                return AssetDetailsFragment.isClickableLambda(this.fragment);
            case 3:
                return AssetDetailsFragment.getToNamesLambda(this.fragment);
            // Ids 4 and above all reach this handler, so adding a case must keep existing ids
            // stable.
            default:
                return AssetDetailsFragment.availableWatchTrailerLambda(this.fragment);
        }
    }
}
