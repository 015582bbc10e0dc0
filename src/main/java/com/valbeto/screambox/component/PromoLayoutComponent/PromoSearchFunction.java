/*
 * Adapts two unrelated two-argument callbacks to one Kotlin Function2 class, with kind choosing
 * which one runs. Kind 0 passes a promo layout component and its response model, plus the received
 * list and string, to the shelf response handler. Any other kind passes a search fragment and a
 * query string, with the received JSONObject and Boolean, to the search response handler.
 */
package com.valbeto.screambox.component.PromoLayoutComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.valbeto.screambox.model.HomeShowsMovieResponseModel;
import com.valbeto.screambox.view.fragment.SearchFragment;

import java.util.List;

import org.json.JSONObject;

public final class PromoSearchFunction implements Function2<Object, Object, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public PromoSearchFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                PromoVideoLayoutComponent.onShelfResponse((PromoVideoLayoutComponent) this.first, (HomeShowsMovieResponseModel) this.second, (List) obj, (String) obj2);
                return Unit.INSTANCE;
            default:
                // Unboxing obj2 throws NullPointerException if the callback delivers null instead
                // of a Boolean.
                SearchFragment.handleSearchResponse((SearchFragment) this.first, (String) this.second, (JSONObject) obj, ((Boolean) obj2).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
