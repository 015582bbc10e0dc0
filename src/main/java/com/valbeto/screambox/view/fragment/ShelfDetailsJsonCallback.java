/*
 * Carries two ShelfDetailsFragment result handlers in one Kotlin Function1 class, and its branches
 * expect different JSON types. Id 0 casts the argument to JSONObject, and every other id casts it
 * to JSONArray.
 */
package com.valbeto.screambox.view.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShelfDetailsJsonCallback implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ShelfDetailsFragment fragment;

    public ShelfDetailsJsonCallback(ShelfDetailsFragment shelfDetailsFragment, int i) {
        this.id = i;
        this.fragment = shelfDetailsFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Pairing an id with the wrong JSON type throws ClassCastException at the cast, before the
        // fragment method runs.
        switch (this.id) {
            case 0:
                ShelfDetailsFragment.listntnLambda(this.fragment, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                ShelfDetailsFragment.tjdatajsonLambda(this.fragment, (JSONArray) obj);
                return Unit.INSTANCE;
        }
    }
}
