package com.valbeto.screambox.adapter;

import androidx.recyclerview.widget.U_2;

import callback.ClickAction;

/**
 * One listener class serves seven adapters; kind picks which adapter's click handler runs, and
 * target must be an instance of that adapter or the cast throws ClassCastException.
 */
public final class AdapterDispatchFunction implements ClickAction {
    public final int kind;
    public final U_2 target;
    public final int position;

    public AdapterDispatchFunction(U_2 target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        // The return value is whatever the chosen handler returns; this class adds nothing to it.
        switch (kind) {
            case 0:
                return ChannelListAdapter.handleChannelClick((ChannelListAdapter) this.target, this.position);
            case 1:
                return EditProfileMenuAdapter.handleMenuClick((EditProfileMenuAdapter) this.target, this.position);
            case 2:
                return EpisodeListAdapter.onEpisodeItemClick((EpisodeListAdapter) this.target, this.position);
            case 3:
                return LiveEPGChannelListAdapter.onChannelItemClick((LiveEPGChannelListAdapter) this.target, this.position);
            case 4:
                return LiveEPGProgramListAdapter.onProgramItemClick((LiveEPGProgramListAdapter) this.target, this.position);
            case 5:
                return StripViewContinueShelfListAdapter.handleContinueShelfClick((StripViewContinueShelfListAdapter) this.target, this.position);
            // Any kind outside 0 to 5, negatives included, falls through to the strip shelf
            // handler.
            default:
                return StripViewShelfListAdapter.invokeShelfItemClick((StripViewShelfListAdapter) this.target, this.position);
        }
    }
}
