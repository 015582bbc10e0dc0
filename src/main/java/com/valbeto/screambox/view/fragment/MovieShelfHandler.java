/*
 * Adapts three MovieFragment shelf callbacks to a Kotlin Function3 taking a HomeShelfResponse, a
 * second value and a String. invoke() casts the arguments to suit the callback chosen by the
 * constructor's int.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.HomeShelfResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class MovieShelfHandler implements Function3<Object, Object, Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final MovieFragment fragment;

    public MovieShelfHandler(MovieFragment movieFragment, int i) {
        this.id = i;
        this.fragment = movieFragment;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        // Id 1 expects a Boolean second argument and unboxes it, so null there throws
        // NullPointerException. Id 0 and all other ids expect a JSONObject and go to the fifth and
        // fourth promoutils methods respectively.
        switch (this.id) {
            case 0:
                MovieFragment.promoutilsFifthLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
                return Unit.INSTANCE;
            case 1:
                MovieFragment.promoutilsSecondLambda(this.fragment, (HomeShelfResponse) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
                return Unit.INSTANCE;
            default:
                MovieFragment.promoutilsFourthLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
                return Unit.INSTANCE;
        }
    }
}
