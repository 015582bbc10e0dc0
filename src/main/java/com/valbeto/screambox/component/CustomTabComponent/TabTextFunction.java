package com.valbeto.screambox.component.CustomTabComponent;

import callback.TrackingPixelCallback;

import android.widget.TextView;

/**
 * Shared text callback for tab setup; kind chooses between the two callbacks, and the argument
 * passed to invoke must be a TextView.
 */
public final class TabTextFunction implements TrackingPixelCallback {
    public final int kind;
    public final CustomTabComponentLayout layout;
    public final int position;
    public final boolean selected;

    public TabTextFunction(CustomTabComponentLayout layout, int position, boolean selected, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.position = position;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return CustomTabComponentLayout.addTabFirstCallback(this.layout, this.position, this.selected, (TextView) obj);
            // Any kind other than 0 runs the second callback.
            default:
                return CustomTabComponentLayout.addTabSecondCallback(this.layout, this.position, this.selected, (TextView) obj);
        }
    }
}
