/*
 * Wraps a per-tab text callback of CustomTabComponentLayout as a one-argument Kotlin function. It
 * carries the layout, the tab position and the selected flag captured when the tab was added.
 * invoke receives the tab's TextView and forwards it, with those values, to the first callback for
 * kind 0 or the second for any other kind. An argument that is not a TextView throws
 * ClassCastException.
 */
package com.valbeto.screambox.component.CustomTabComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.widget.TextView;

public final class TabTextFunction implements Function1<Object, Unit> {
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
    public final Unit invoke(Object obj) {
        switch (kind) {
            case 0:
                CustomTabComponentLayout.addTabFirstCallback(this.layout, this.position, this.selected, (TextView) obj);
                return Unit.INSTANCE;
            default:
                CustomTabComponentLayout.addTabSecondCallback(this.layout, this.position, this.selected, (TextView) obj);
                return Unit.INSTANCE;
        }
    }
}
