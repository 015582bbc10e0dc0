package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.HomeShelfResponse;
import functions.ShelfActionCallback;

import org.json.JSONObject;

/**
 * Three-argument shelf callback for MovieFragment; the second argument's type depends on id.
 */
public final class MovieShelfHandler implements ShelfActionCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final MovieFragment fragment;

    public MovieShelfHandler(MovieFragment movieFragment, int i) {
        this.id = i;
        this.fragment = movieFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.id) {
            case 0:
                return MovieFragment.promoutilsFifthLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
            case 1:
                // Id 1 expects a Boolean second argument; a null here throws when unboxed.
                return MovieFragment.promoutilsSecondLambda(this.fragment, (HomeShelfResponse) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
            default:
                return MovieFragment.promoutilsFourthLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
        }
    }
}
