package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.WatchlistContinueModel;
import functions.TrackingPixelCallback;

import org.json.JSONArray;

/**
 * Callback for WatchListFragment with five targets; ids 0, 2 and 3 expect a JSONArray, id 1 and
 * the default a WatchlistContinueModel.
 */
public final class WatchListCallback implements TrackingPixelCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final WatchListFragment fragment;

    public WatchListCallback(WatchListFragment watchListFragment, int i) {
        this.id = i;
        this.fragment = watchListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return WatchListFragment.functionDeleteWatchItemSecondLambda(this.fragment, (JSONArray) obj);
            case 1:
                return WatchListFragment.functionGetAllwatchSecondLambda(this.fragment, (WatchlistContinueModel) obj);
            case 2:
                return WatchListFragment.functionGetAllwatchFirstLambda(this.fragment, (JSONArray) obj);
            case 3:
                return WatchListFragment.functionDeleteContinuewatchLambda(this.fragment, (JSONArray) obj);
            default:
                // Ids 4 and above reach this handler, so they must be given a
                // WatchlistContinueModel.
                return WatchListFragment.functionDeleteWatchItemFirstLambda(this.fragment, (WatchlistContinueModel) obj);
        }
    }
}
