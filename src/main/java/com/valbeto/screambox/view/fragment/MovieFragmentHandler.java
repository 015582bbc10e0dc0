package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.tracking_pixel;
import functions.TrackingPixelCallback;

/**
 * Callback for MovieFragment whose argument is an Integer for id 0 and a tracking_pixel otherwise.
 */
public final class MovieFragmentHandler implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final MovieFragment fragment;

    public MovieFragmentHandler(MovieFragment movieFragment, int i) {
        this.id = i;
        this.fragment = movieFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return MovieFragment.promoutilsFirstLambda(this.fragment, (Integer) obj);
            default:
                // Any id other than 0 casts to tracking_pixel, so passing an Integer here throws.
                return MovieFragment.promoutilsThirdLambda(this.fragment, (tracking_pixel) obj);
        }
    }
}
