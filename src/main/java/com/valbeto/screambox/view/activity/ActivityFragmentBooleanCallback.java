/*
 * Boolean-result callback shared by SplashActivity and AssetDetailsFragment. Each constructor
 * stores its owner in an untyped target field and sets kind to match, and invoke casts the target
 * back and forwards the stored flag with the received Boolean.
 */
package com.valbeto.screambox.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.valbeto.screambox.view.fragment.AssetDetailsFragment;

public final class ActivityFragmentBooleanCallback implements Function1<Boolean, Unit> {
    // 0 dispatches to the splash activity, 1 to the asset details fragment.
    public final int kind;
    /**
     * Holds either a SplashActivity or an AssetDetailsFragment, and kind records which one so the
     * cast in invoke matches.
     */
    public final Object target;
    public final boolean flag;

    public ActivityFragmentBooleanCallback(SplashActivity splashActivity, boolean z) {
        this.kind = 0;
        this.target = splashActivity;
        this.flag = z;
    }

    public ActivityFragmentBooleanCallback(boolean z, AssetDetailsFragment assetDetailsFragment) {
        this.kind = 1;
        this.flag = z;
        this.target = assetDetailsFragment;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        switch (this.kind) {
            case 0:
                SplashActivity.onFlagResult((SplashActivity) this.target, this.flag, obj);
                return Unit.INSTANCE;
            default:
                // The fragment handler takes the flag before the target, unlike the splash
                // handler.
                AssetDetailsFragment.onFlagResult(this.flag, (AssetDetailsFragment) this.target, obj);
                return Unit.INSTANCE;
        }
    }
}
