package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.HomeShelfResponse;
import functions.ShelfActionCallback;

import org.json.JSONObject;

/**
 * Three-argument shelf callback for ShowsFragment; unlike the home and movie handlers, the Boolean
 * form is the default branch.
 */
public final class ShowsShelfHandler implements ShelfActionCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ShowsFragment fragment;

    public ShowsShelfHandler(ShowsFragment showsFragment, int i) {
        this.id = i;
        this.fragment = showsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.id) {
            case 0:
                return ShowsFragment.promoutilsFourthLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
            case 1:
                return ShowsFragment.promoutilsThirdLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
            default:
                // Ids 2 and above expect a Boolean second argument; a null here throws when
                // unboxed.
                return ShowsFragment.promoutilsFirstLambda(this.fragment, (HomeShelfResponse) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
        }
    }
}
