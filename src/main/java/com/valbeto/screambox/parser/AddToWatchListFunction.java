package com.valbeto.screambox.parser;

import callbacks.TrackingPixelCallback;

import org.json.JSONObject;

/**
 * Forwards the add-to-watch-list response, together with the wrapped callback and flag, to its parser handler.
 */
public final class AddToWatchListFunction implements TrackingPixelCallback {
    public final TrackingPixelCallback delegate;
    public final boolean inWatchList;

    /**
     * The flag is passed through unchanged so the handler knows which watch list state applied to
     * the request.
     */
    public AddToWatchListFunction(boolean inWatchList, TrackingPixelCallback delegate) {
        this.delegate = delegate;
        this.inWatchList = inWatchList;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a JSONObject, otherwise the cast throws before the handler runs.
        return FavoriteUpdateParser$addToWatchList$1.handleWatchlistResponse(delegate, inWatchList, (JSONObject) p1);
    }
}
