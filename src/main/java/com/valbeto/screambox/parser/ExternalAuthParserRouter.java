/*
 * Holds one InfoClickCallback and a kind code; invoke casts the argument to JSONObject, passes it
 * with the callback to one of three static handlers, and returns that handler's result.
 */
package com.valbeto.screambox.parser;

import callbacks.InfoClickCallback;
import callbacks.TrackingPixelCallback;

import org.json.JSONObject;

/**
 * Forwards a parsed response, together with the wrapped callback, to the parser handler selected by {@code kind}.
 */
public final class ExternalAuthParserRouter implements TrackingPixelCallback {
    public final int kind;
    public final InfoClickCallback callback;

    public ExternalAuthParserRouter(InfoClickCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kinds 0 and 1 are explicit; every other value, negative ones included, goes to the
        // no-password login handler.
        switch (kind) {
            case 0: return AccountUpdateParser$imageUpdateUser$1.handleResponse(callback, (JSONObject) p1);
            case 1: return AuthenticationParser$authenticateExternalUser$1.onExternalUserResponse(callback, (JSONObject) p1);
            default: return LoginWithNoPasswordParser$loginWithNoPass$1.handleLoginWithNoPassResult(callback, (JSONObject) p1);
        }
    }
}
