/*
 * Dispatches clicks from six controls of the promo video layout component to its static handlers,
 * using the kind stored with the component at construction to choose one. The clicked view is
 * passed through unchanged. Instances hold no other state.
 */
package com.valbeto.screambox.component.PromoLayoutComponent;

import android.view.View;

public final class PromoVideoLayoutClickListener implements View.OnClickListener {
    public final int kind;
    public final PromoVideoLayoutComponent component;

    public PromoVideoLayoutClickListener(PromoVideoLayoutComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 select the info, play, info tab, watch list and watch list tab handlers;
        // any other kind runs the tab play handler.
        switch (kind) {
            case 0:
                PromoVideoLayoutComponent.onPromoInfoClicked(this.component, view);
                return;
            case 1:
                PromoVideoLayoutComponent.onPlayButtonClicked(this.component, view);
                return;
            case 2:
                PromoVideoLayoutComponent.onPromoInfoTabClicked(this.component, view);
                return;
            case 3:
                PromoVideoLayoutComponent.onPromoWatchListClicked(this.component, view);
                return;
            case 4:
                PromoVideoLayoutComponent.onPromoWatchListTabClicked(this.component, view);
                return;
            default:
                PromoVideoLayoutComponent.onTabPlayButtonClicked(this.component, view);
                return;
        }
    }
}
