package com.valbeto.screambox.view.fragment;

import functions.ClickAction;

/**
 * Dispatches one ClickAction to one of two static handlers on ActivateDeviceFragment, chosen by
 * id.
 */
public final class ActivateDeviceCallback implements ClickAction {
    // selects which fragment callback invoke() runs
    public final int id;
    public final ActivateDeviceFragment fragment;

    public ActivateDeviceCallback(ActivateDeviceFragment activateDeviceFragment, int i) {
        this.id = i;
        this.fragment = activateDeviceFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ActivateDeviceFragment.setTvFocusLambda(this.fragment);
            // Every id other than 0 falls through to the back-navigation handler, so an unknown id
            // never fails.
            default:
                return ActivateDeviceFragment.goToBackFragmentLambda(this.fragment);
        }
    }
}
