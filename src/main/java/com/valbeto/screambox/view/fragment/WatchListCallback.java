/*
 * Bundles five WatchListFragment result handlers into one Kotlin Function1 class. The
 * constructor's int picks the handler, and invoke() casts its untyped argument to the type that
 * handler takes, either JSONArray or WatchlistContinueModel.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.WatchlistContinueModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public final class WatchListCallback implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final WatchListFragment fragment;

    public WatchListCallback(WatchListFragment watchListFragment, int i) {
        this.id = i;
        this.fragment = watchListFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Ids 0, 2 and 3 need a JSONArray argument, while 1 and every unmatched id, for example 4,
        // need a WatchlistContinueModel. Pairing an id with the other type throws
        // ClassCastException before the fragment method is reached.
        switch (this.id) {
            case 0:
                WatchListFragment.functionDeleteWatchItemSecondLambda(this.fragment, (JSONArray) obj);
                return Unit.INSTANCE;
            case 1:
                WatchListFragment.functionGetAllwatchSecondLambda(this.fragment, (WatchlistContinueModel) obj);
                return Unit.INSTANCE;
            case 2:
                WatchListFragment.functionGetAllwatchFirstLambda(this.fragment, (JSONArray) obj);
                return Unit.INSTANCE;
            case 3:
                WatchListFragment.functionDeleteContinuewatchLambda(this.fragment, (JSONArray) obj);
                return Unit.INSTANCE;
            default:
                WatchListFragment.functionDeleteWatchItemFirstLambda(this.fragment, (WatchlistContinueModel) obj);
                return Unit.INSTANCE;
        }
    }
}
