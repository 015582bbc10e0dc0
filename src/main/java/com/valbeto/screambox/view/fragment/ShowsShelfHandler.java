/*
 * Adapts three ShowsFragment shelf callbacks to a Kotlin Function3 taking a HomeShelfResponse, a
 * second value and a String. The constructor's int picks the callback, and invoke() casts the
 * arguments to its types.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.HomeShelfResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class ShowsShelfHandler implements Function3<Object, Object, Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ShowsFragment fragment;

    public ShowsShelfHandler(ShowsFragment showsFragment, int i) {
        this.id = i;
        this.fragment = showsFragment;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        // Here the Boolean-taking callback sits on the default branch, unlike the home and movie
        // shelf handlers, where it is id 1. Ids 0 and 1 expect a JSONObject second argument, and
        // every other id unboxes a Boolean, which throws on null.
        switch (this.id) {
            case 0:
                ShowsFragment.promoutilsFourthLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
                return Unit.INSTANCE;
            case 1:
                ShowsFragment.promoutilsThirdLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
                return Unit.INSTANCE;
            default:
                ShowsFragment.promoutilsFirstLambda(this.fragment, (HomeShelfResponse) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
                return Unit.INSTANCE;
        }
    }
}
