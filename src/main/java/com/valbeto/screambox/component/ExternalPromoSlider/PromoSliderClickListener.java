/*
 * One View.OnClickListener class serves six clickable parts of the external promo slider. Each
 * instance is bound to a component and a kind that selects which static handler runs. onClick
 * forwards the component and the clicked view without inspecting either.
 */
package com.valbeto.screambox.component.ExternalPromoSlider;

import android.view.View;

public final class PromoSliderClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalPromoSliderComponent component;

    public PromoSliderClickListener(ExternalPromoSliderComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 map to fixed handlers; any other value, including negative ones, reaches
        // the tab play button handler.
        switch (kind) {
            case 0:
                ExternalPromoSliderComponent.onPlayButtonClick(this.component, view);
                return;
            case 1:
                ExternalPromoSliderComponent.onPromoWatchListTabClick(this.component, view);
                return;
            case 2:
                ExternalPromoSliderComponent.onPromoInfoTabClick(this.component, view);
                return;
            case 3:
                ExternalPromoSliderComponent.onPromoWatchListClick(this.component, view);
                return;
            case 4:
                ExternalPromoSliderComponent.onPromoInfoLayoutClick(this.component, view);
                return;
            default:
                ExternalPromoSliderComponent.onTabPlayButtonClick(this.component, view);
                return;
        }
    }
}
