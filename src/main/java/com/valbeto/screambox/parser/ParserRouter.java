/*
 * Pairs one wrapped TrackingPixelCallback with a kind code. When invoked with a response, it hands
 * both to the static handler for that kind and returns whatever that handler returns. The router
 * adds no logic of its own: the kind fixed at construction decides both the handler and the cast
 * applied to the response.
 */
package com.valbeto.screambox.parser;

import callbacks.TrackingPixelCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forwards a parsed response, together with the wrapped callback, to the parser handler selected by {@code kind}.
 */
public final class ParserRouter implements TrackingPixelCallback {
    /**
     * Selects the handler. Values 0 to 28 map to fixed cases, and any other value, negative or
     * above 28, reaches the default profile image handler.
     */
    public final int kind;
    /**
     * Passed unchanged as the first argument of every handler.
     */
    public final TrackingPixelCallback delegate;

    /**
     * Argument order is kind then delegate, the reverse of ExternalAuthParserRouter's constructor.
     */
    public ParserRouter(int kind, TrackingPixelCallback delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * The cast on p1 is checked at this call, so a response of the wrong JSON type raises
     * ClassCastException before the handler runs. A null p1 passes the cast and reaches the
     * handler.
     */
    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: return AccountUpdateParser$deleteProfileImage$1.handleResponse(delegate, (JSONObject) p1);
            case 1: return AccountUpdateParser$updateUser$1.handleResponse(delegate, (JSONObject) p1);
            case 2: return AddSubProfileParser$addUserProfile$1.handleResponse(delegate, (JSONObject) p1);
            case 3: return BuyRentParser$grantPurchasedTitle$1.onGrantTitleResponse(delegate, (JSONObject) p1);
            case 4: return BuyRentParser$sendPurchaseTransactionData$1.onPurchaseTransactionResponse(delegate, (JSONObject) p1);
            case 5: return CallPriceInfoParser$callGetPriceInfo$1.onPriceInfoResponse(delegate, (JSONObject) p1);
            case 6: return ChannelListParser$getChannelList$1.handleListResponse(delegate, (JSONObject) p1);
            case 7: return ChannelNavigationParser$callChannelNavigationParser$1.handleNavigationResponse(delegate, (JSONObject) p1);
            // Kinds 8, 15 and 17 are the only ones that expect a JSONArray; all the others expect
            // a JSONObject. For example, a JSONObject passed with kind 8 fails the cast.
            case 8: return ContinueWatchListParser$getContinueWatchListAssets$1.handleAssetsResponse(delegate, (JSONArray) p1);
            case 9: return DeleteContinueWatchParser$deleteContinueWatchParser$1.handleWatchlistResponse(delegate, (JSONObject) p1);
            case 10: return DeletePinParser$callDeletePin$1.deliverResult(delegate, (JSONObject) p1);
            case 11: return DeleteProfileParser$callDeleteProfile$1.deliverResult(delegate, (JSONObject) p1);
            case 12: return DeleteWatchListParser$callDeleteWatchListParser$1.invokeWatchlistCallback(delegate, (JSONObject) p1);
            case 13: return DmsConfigParser$configParse$1.invokeDmsConfigCallback(delegate, (JSONObject) p1);
            case 14: return EditSubProfileParser$updateSubProfileData$1.invokeEditSubProfileCallback(delegate, (JSONObject) p1);
            case 15: return EpisodeDetailsParser$getEpisodeList$1.invokeEpisodeListCallback(delegate, (JSONArray) p1);
            case 16: return ForgotPasswordParser$forgotUserEmail$1.handleForgotPasswordResponse(delegate, (JSONObject) p1);
            case 17: return GenresDetailsParser$getGenresAssetList$1.handleGenresAssetListResponse(delegate, (JSONArray) p1);
            case 18: return GenresNavigationParser$callGenresList$1.handleGenresListResponse(delegate, (JSONObject) p1);
            case 19: return HomeNavigationParser$callHomeNavigation$1.onHomeNavigationResult(delegate, (JSONObject) p1);
            case 20: return ItemDetailsParser$getItemDetails$1.onItemDetailsResult(delegate, (JSONObject) p1);
            case 21: return ItemGetByPriceParser$callItemGetByPrice$1.onItemPriceResult(delegate, (JSONObject) p1);
            case 22: return LiveChannelParser$callLiveChannelParser$1.onLiveChannelResult(delegate, (JSONObject) p1);
            case 23: return LiveChannelScheduleParser$callLiveChannelScheduleParser$1.handleLiveChannelScheduleResult(delegate, (JSONObject) p1);
            case 24: return LiveTvGetPlayParser$callLiveTvGetPlayParser$1.handleLiveTvGetPlayResult(delegate, (JSONObject) p1);
            case 25: return LogoutParser$callLogoutParser$1.handleLogoutResult(delegate, (JSONObject) p1);
            case 26: return MovieNavigationParser$callMovieNavigation$1.handleMovieNavigationResult(delegate, (JSONObject) p1);
            case 27: return PersonalNavigationParser$callPersonalNavigation$1.handlePersonalNavigationResult(delegate, (JSONObject) p1);
            case 28: return ProfileDetailsParser$getMultipleProfiles$1.invokeSuspendCallback(delegate, (JSONObject) p1);
            // Handles kind 29 and every value the cases above do not name.
            default: return ProfileImageParser$getProfileImageList$1.invokeSuspendCallback(delegate, (JSONObject) p1);
        }
    }
}
