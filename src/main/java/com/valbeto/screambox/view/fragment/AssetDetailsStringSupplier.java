/*
 * Binds a String and an AssetDetailsFragment into a no-argument Kotlin Function0, and invoke()
 * hands both to one of four static fragment methods chosen by id. One constructor fixes id at 3
 * and the other takes it explicitly.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AssetDetailsStringSupplier implements Function0<Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final AssetDetailsFragment fragment;
    public final String text;

    /**
     * Always sets id to 3, which matches no case label, so invoke() lands on the default branch,
     * onClickLambda.
     */
    public AssetDetailsStringSupplier(AssetDetailsFragment assetDetailsFragment, String str) {
        this.id = 3;
        this.fragment = assetDetailsFragment;
        this.text = str;
    }

    /**
     * Here the String comes first and id is explicit: 0, 1 and 2 select the back-page, age and
     * primary-button methods, and anything else selects onClickLambda.
     */
    public AssetDetailsStringSupplier(String str, AssetDetailsFragment assetDetailsFragment, int i) {
        this.id = i;
        this.text = str;
        this.fragment = assetDetailsFragment;
    }

    @Override
    public final Unit invoke() {
        switch (this.id) {
            case 0:
                AssetDetailsFragment.getToBackPageLambda(this.fragment, this.text);
                return Unit.INSTANCE;
            case 1:
                AssetDetailsFragment.getToAgeLambda(this.fragment, this.text);
                return Unit.INSTANCE;
            case 2:
                AssetDetailsFragment.getPrimaryButtonLambda(this.fragment, this.text);
                return Unit.INSTANCE;
            default:
                AssetDetailsFragment.onClickLambda(this.fragment, this.text);
                return Unit.INSTANCE;
        }
    }
}
