/*
 * Carries two untyped captured values and a kind code. Invoke casts them, and the argument, to the
 * types the chosen handler needs, and returns the handler's result. Which slot must hold which
 * type depends on the kind, so a wrong pairing fails with ClassCastException only when invoke
 * runs, not at construction.
 */
package com.valbeto.screambox.parser;

import callbacks.InfoClickCallback;
import callbacks.ShelfActionCallback;
import callbacks.TrackingPixelCallback;

import handlers.ClickHandler;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards a parsed response, together with two captured values, to the parser handler selected by {@code kind}.
 */
public final class MultiParserRouter implements TrackingPixelCallback {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public MultiParserRouter(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The handler goes into secondary, so it must be of the type that the chosen kind casts
     * secondary to.
     */
    public MultiParserRouter(ClickHandler handler, Object primary, int kind) {
        this.kind = kind;
        this.secondary = handler;
        this.primary = primary;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: return AuthenticationParser$authenticateUser$1.onUserResponse((Context) primary, (InfoClickCallback) secondary, (JSONObject) p1);
            case 1: return GetRow8TokenParser$getUniqueRow8token$1.handleTokenResult((TrackingPixelCallback) primary, (HashMap) secondary, (JSONObject) p1);
            case 2: return HomeMovieShowsNavShelfParser$callNavShelfParser$1.parseShelfResult((InfoClickCallback) secondary, (String) primary, (JSONArray) p1);
            case 3: return LoginParser$loginUser$1.handleLoginResult((ShelfActionCallback) secondary, (Context) primary, (JSONObject) p1);
            // Any kind other than 0 to 3 lands here, where primary must be a JSONObject, secondary
            // a PostGetPlayVideoParser and the argument a String.
            default: return PostGetPlayVideoParser$callGetPlayVideoApi$7.replaceDrmUserToken((JSONObject) primary, (PostGetPlayVideoParser) secondary, (String) p1);
        }
    }
}
