package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.HomeShelfResponse;
import functions.ShelfActionCallback;

import org.json.JSONObject;

/**
 * Three-argument shelf callback for HomeFragment; the second argument's type depends on id.
 */
public final class HomeShelfHandler implements ShelfActionCallback {
    // selects which fragment callback invoke() runs
    public final int id;
    public final HomeFragment fragment;

    public HomeShelfHandler(HomeFragment homeFragment, int i) {
        this.id = i;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.id) {
            case 0:
                // Ids 0 and 2 expect a JSONObject as the second argument.
                return HomeFragment.promoutilsSecondLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
            case 1:
                // Id 1 expects a Boolean second argument; a null here throws when unboxed.
                return HomeFragment.promoutilsFirstLambda(this.fragment, (HomeShelfResponse) obj, ((Boolean) obj2).booleanValue(), (String) obj3);
            default:
                return HomeFragment.promoutilsThirdLambda(this.fragment, (HomeShelfResponse) obj, (JSONObject) obj2, (String) obj3);
        }
    }
}
