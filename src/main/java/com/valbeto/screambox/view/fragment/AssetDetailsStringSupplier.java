package com.valbeto.screambox.view.fragment;

import functions.ClickAction;

/**
 * Action for AssetDetailsFragment that forwards a captured string to one of four handlers.
 */
public final class AssetDetailsStringSupplier implements ClickAction {
    // selects which fragment callback invoke() runs
    public final int id;
    public final AssetDetailsFragment fragment;
    public final String text;

    /**
     * This two-argument form always sets id 3, which reaches the default branch and onClickLambda.
     */
    public AssetDetailsStringSupplier(AssetDetailsFragment assetDetailsFragment, String str) {
        this.id = 3;
        this.fragment = assetDetailsFragment;
        this.text = str;
    }

    /**
     * Note the string comes first here, unlike the other constructor; id picks the handler.
     */
    public AssetDetailsStringSupplier(String str, AssetDetailsFragment assetDetailsFragment, int i) {
        this.id = i;
        this.text = str;
        this.fragment = assetDetailsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return AssetDetailsFragment.getToBackPageLambda(this.fragment, this.text);
            case 1:
                return AssetDetailsFragment.getToAgeLambda(this.fragment, this.text);
            case 2:
                return AssetDetailsFragment.getPrimaryButtonLambda(this.fragment, this.text);
            default:
                return AssetDetailsFragment.onClickLambda(this.fragment, this.text);
        }
    }
}
