package com.valbeto.screambox.view.fragment;

import functions.ClickAction;

/**
 * Action for ProfileFragment with two targets; id 0 picks the first, anything else the second.
 */
public final class ProfileSupplier implements ClickAction {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ProfileFragment fragment;

    public ProfileSupplier(ProfileFragment profileFragment, int i) {
        this.id = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ProfileFragment.viewbiningFirstLambda(this.fragment);
            default:
                return ProfileFragment.viewbiningSecondLambda(this.fragment);
        }
    }
}
