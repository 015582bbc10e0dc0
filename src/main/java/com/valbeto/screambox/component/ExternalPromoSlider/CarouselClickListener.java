/*
 * Click listener for the external carousel's arrow controls: kind 0 calls the previous handler and
 * any other kind the next handler, passing along the component and the clicked view.
 */
package com.valbeto.screambox.component.ExternalPromoSlider;

import android.view.View;

public final class CarouselClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalCarausalComponent component;

    public CarouselClickListener(ExternalCarausalComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ExternalCarausalComponent.onPreviousClick(this.component, view);
                return;
            default:
                ExternalCarausalComponent.onNextClick(this.component, view);
                return;
        }
    }
}
