/*
 * Shares one click listener class across six buttons and tabs of the external promo video
 * component. The kind stored at construction picks the static handler, which receives the
 * component and the clicked view. Instances hold no other state.
 */
package com.valbeto.screambox.component.PromoLayoutComponent;

import android.view.View;

public final class PromoVideoClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalPromoVideoComponent component;

    public PromoVideoClickListener(ExternalPromoVideoComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 are explicit; every other value, including negative ones, reaches the play
        // button handler.
        switch (kind) {
            case 0:
                ExternalPromoVideoComponent.onInfoClicked(this.component, view);
                return;
            case 1:
                ExternalPromoVideoComponent.onTabPlayClicked(this.component, view);
                return;
            case 2:
                ExternalPromoVideoComponent.onWatchListClicked(this.component, view);
                return;
            case 3:
                ExternalPromoVideoComponent.onTabWatchListClicked(this.component, view);
                return;
            case 4:
                ExternalPromoVideoComponent.onTabInfoClicked(this.component, view);
                return;
            default:
                ExternalPromoVideoComponent.onPlayButtonClicked(this.component, view);
                return;
        }
    }
}
