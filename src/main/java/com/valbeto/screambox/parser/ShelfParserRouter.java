/*
 * Pairs a wrapped TrackingPixelCallback with a kind code. On invoke, it forwards the callback and
 * the cast response to the shelf, profile, rating or playback handler for that kind, and returns
 * the handler's result.
 */
package com.valbeto.screambox.parser;

import callbacks.TrackingPixelCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards a parsed response, together with the wrapped callback, to the parser handler selected by {@code kind}.
 */
public final class ShelfParserRouter implements TrackingPixelCallback {
    public final int kind;
    public final TrackingPixelCallback delegate;

    public ShelfParserRouter(int kind, TrackingPixelCallback delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kinds 2, 4, 7 and 12 cast the response to JSONArray. The remaining kinds from 0 to 12
        // cast it to JSONObject.
        switch (kind) {
            case 0: return RatingUpdateParser$callRatingUpdate$1.invokeSuspendCallback(delegate, (JSONObject) p1);
            case 1: return RelatedShelfParser$callRelatedShelf$1.handleResult(delegate, (JSONObject) p1);
            case 2: return RentListParser$getRentList$1.handleResult(delegate, (JSONArray) p1);
            case 3: return SetPauseTimeParser$setPauseTime$1.handleResult(delegate, (JSONObject) p1);
            case 4: return ShelfDetailsParser$getShelfAssetData$1.deliverArray(delegate, (JSONArray) p1);
            case 5: return ShelfDetailsParser$getShelfData$1.deliverObject(delegate, (JSONObject) p1);
            case 6: return ShowsNavigationParser$callShowsNavigation$1.deliverObject(delegate, (JSONObject) p1);
            case 7: return SubShelfParser$getSubShelfAssets$1.deliverArray(delegate, (JSONArray) p1);
            case 8: return SubscriptionParser$subscriptionParse$1.handleSubscriptionResponse(delegate, (JSONObject) p1);
            case 9: return UpdateProfilePinParser$updateProfilePin$1.handleProfilePinResponse(delegate, (JSONObject) p1);
            case 10: return UpdateUserPrefParser$updateUserPref$1.handleUserPrefResponse(delegate, (JSONObject) p1);
            case 11: return VerifyProfilePinParser$verifyPin$1.handleResult(delegate, (JSONObject) p1);
            case 12: return WatchListParser$getWatchListAssets$1.handleAssetList(delegate, (JSONArray) p1);
            // Every kind outside 0 to 12 reaches this branch, which expects a Map rather than
            // JSON. A JSON response arriving here raises ClassCastException.
            default: return PostGetPlayVideoParser.handleRow8Token(delegate, (Map) p1);
        }
    }
}
