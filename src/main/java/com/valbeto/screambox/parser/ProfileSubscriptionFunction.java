package com.valbeto.screambox.parser;

import callbacks.TrackingPixelCallback;

import android.content.Context;

import org.json.JSONObject;

/**
 * Forwards a parsed response, together with the context and wrapped callback, to the parser handler selected by {@code kind}.
 */
public final class ProfileSubscriptionFunction implements TrackingPixelCallback {
    public final int kind;
    public final Context context;
    public final TrackingPixelCallback delegate;

    /**
     * Kind comes last here, unlike ParserRouter, so swapping argument order silently picks another
     * handler.
     */
    public ProfileSubscriptionFunction(Context context, TrackingPixelCallback delegate, int kind) {
        this.kind = kind;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kind 0 loads profile details; every other value loads plan details.
        switch (kind) {
            case 0: return ProfileDetailsParser$getProfileDetails$1.invokeSuspendCallback(context, delegate, (JSONObject) p1);
            default: return SubscriptionParser$getUserPlanDetails$1.handlePlanDetails(context, delegate, (JSONObject) p1);
        }
    }
}
