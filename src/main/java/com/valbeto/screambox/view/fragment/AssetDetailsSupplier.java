/*
 * Packs five no-argument AssetDetailsFragment callbacks into one Kotlin Function0 type. The int
 * fixed at construction decides which static fragment method invoke() calls, and each call yields
 * Unit.INSTANCE as a Kotlin Unit-returning function must.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AssetDetailsSupplier implements Function0<Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final AssetDetailsFragment fragment;

    public AssetDetailsSupplier(AssetDetailsFragment assetDetailsFragment, int i) {
        this.id = i;
        this.fragment = assetDetailsFragment;
    }

    @Override
    public final Unit invoke() {
        // Values 0 to 3 pick the trailer, TV focus, clickable and names methods in that order. Any
        // other id, such as 4, reaches availableWatchTrailerLambda.
        switch (this.id) {
            case 0:
                AssetDetailsFragment.getToTrailerLambda(this.fragment);
                return Unit.INSTANCE;
            case 1:
                AssetDetailsFragment.addTvFocusLambda(this.fragment);
                return Unit.INSTANCE;
            case 2:
                AssetDetailsFragment.isClickableLambda(this.fragment);
                return Unit.INSTANCE;
            case 3:
                AssetDetailsFragment.getToNamesLambda(this.fragment);
                return Unit.INSTANCE;
            default:
                AssetDetailsFragment.availableWatchTrailerLambda(this.fragment);
                return Unit.INSTANCE;
        }
    }
}
