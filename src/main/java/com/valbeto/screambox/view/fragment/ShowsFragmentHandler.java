package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.tracking_pixel;
import functions.TrackingPixelCallback;

/**
 * Callback for ShowsFragment whose argument is a tracking_pixel for id 0 and an Integer otherwise.
 */
public final class ShowsFragmentHandler implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ShowsFragment fragment;

    public ShowsFragmentHandler(ShowsFragment showsFragment, int i) {
        this.id = i;
        this.fragment = showsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ShowsFragment.slidersapiSecondLambda(this.fragment, (tracking_pixel) obj);
            default:
                return ShowsFragment.slidersapiFirstLambda(this.fragment, (Integer) obj);
        }
    }
}
