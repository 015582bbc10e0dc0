/*
 * Routes a RecyclerView item click to one of seven adapters' static handlers, chosen by an integer
 * kind fixed at construction. Each instance captures the adapter and the clicked position. When
 * invoke runs later as a no-argument Kotlin function, it casts the adapter to the type that kind
 * implies and passes both values on. The kind and the adapter must agree, or the cast throws
 * ClassCastException.
 */
package com.valbeto.screambox.adapter;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdapterDispatchFunction implements Function0<Unit> {
    public final int kind;
    public final RecyclerView.Adapter<?> target;
    public final int position;

    public AdapterDispatchFunction(RecyclerView.Adapter<?> target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 to 5 each select a named adapter; any other value, not just 6, falls through to
        // the strip shelf handler.
        switch (kind) {
            case 0:
                ChannelListAdapter.handleChannelClick((ChannelListAdapter) this.target, this.position);
                break;
            case 1:
                EditProfileMenuAdapter.handleMenuClick((EditProfileMenuAdapter) this.target, this.position);
                break;
            case 2:
                EpisodeListAdapter.onEpisodeItemClick((EpisodeListAdapter) this.target, this.position);
                break;
            case 3:
                LiveEPGChannelListAdapter.onChannelItemClick((LiveEPGChannelListAdapter) this.target, this.position);
                break;
            case 4:
                LiveEPGProgramListAdapter.onProgramItemClick((LiveEPGProgramListAdapter) this.target, this.position);
                break;
            case 5:
                StripViewContinueShelfListAdapter.handleContinueShelfClick((StripViewContinueShelfListAdapter) this.target, this.position);
                break;
            default:
                StripViewShelfListAdapter.invokeShelfItemClick((StripViewShelfListAdapter) this.target, this.position);
                break;
        }
        return Unit.INSTANCE;
    }
}
