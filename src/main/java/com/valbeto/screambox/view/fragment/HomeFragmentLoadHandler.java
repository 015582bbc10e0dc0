/*
 * Shares one Kotlin Function1 class among HomeFragment, MovieFragment and ShowsFragment. It
 * captures a flag, a string, a fragment and a JSONObject, then on invoke() passes them with a
 * Boolean argument to the selected fragment class's static method.
 */
package com.valbeto.screambox.view.fragment;

import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class HomeFragmentLoadHandler implements Function1<Object, Unit> {
    // selects which fragment callback invoke() runs; also decides the fragment's concrete type
    public final int id;
    public final boolean flag;
    public final String text;
    /**
     * Typed only as Fragment, and invoke() downcasts it by id. The creator must pair id 0 with a
     * HomeFragment, 1 with a MovieFragment and anything else with a ShowsFragment, or the cast
     * throws ClassCastException.
     */
    public final Fragment fragment;
    public final JSONObject json;

    public HomeFragmentLoadHandler(boolean z, String str, Fragment fragment, JSONObject jsonObject, int i) {
        this.id = i;
        this.flag = z;
        this.text = str;
        this.fragment = fragment;
        this.json = jsonObject;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.id) {
            case 0:
                // The Boolean is passed boxed, so a null argument is forwarded rather than unboxed
                // here.
                HomeFragment.slidersapiSecondLambda(this.flag, this.text, (HomeFragment) this.fragment, this.json, (Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                MovieFragment.promoutilsSixthLambda(this.flag, this.text, (MovieFragment) this.fragment, this.json, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                ShowsFragment.promoutilsSecondLambda(this.flag, this.text, (ShowsFragment) this.fragment, this.json, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
