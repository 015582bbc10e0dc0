/*
 * Adapts three BuyRentFragment result handlers, each expecting a different argument type, to a
 * single Kotlin Function1 type. invoke() casts the untyped argument to match the branch chosen by
 * the constructor's int.
 */
package com.valbeto.screambox.view.fragment;

import com.valbeto.screambox.model.UserAuthenticationModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class BuyRentCallback implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs
    public final int id;
    public final BuyRentFragment fragment;

    public BuyRentCallback(BuyRentFragment buyRentFragment, int i) {
        this.id = i;
        this.fragment = buyRentFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Unboxing here throws NullPointerException on null and ClassCastException on any
                // non-Boolean, so id 0 must only be used where a Boolean is delivered.
                BuyRentFragment.initViewsLambda(this.fragment, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 1:
                BuyRentFragment.getAssetPriceLambda(this.fragment, (JSONObject) obj);
                return Unit.INSTANCE;
            default:
                // Every id other than 0 and 1 ends up here and expects a UserAuthenticationModel.
                BuyRentFragment.onProfileResponseLambda(this.fragment, (UserAuthenticationModel) obj);
                return Unit.INSTANCE;
        }
    }
}
