/*
 * Adapts three HomeFragment shelf callbacks, each taking a HomeShelfResponse, a second value and a
 * String, to a Kotlin Function3. The constructor's int picks the callback, and invoke() casts the
 * untyped arguments to suit it.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.HomeShelfResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class HomeShelfHandler implements Function3<Object, Object, Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final HomeFragment fragment;

    public HomeShelfHandler(HomeFragment homeFragment, int i) {
        this.id = i;
        this.fragment = homeFragment;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        // The second argument's type differs by branch. Id 0 and every unmatched id expect a
        // JSONObject, while id 1 expects a Boolean that is unboxed, so null there throws
        // NullPointerException.
        switch (this.id) {
            case 0:
                HomeFragment.promoutilsSecondLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
                return Unit.INSTANCE;
            case 1:
                HomeFragment.promoutilsFirstLambda(this.fragment, (HomeShelfResponse) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
                return Unit.INSTANCE;
            default:
                HomeFragment.promoutilsThirdLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
                return Unit.INSTANCE;
        }
    }
}
