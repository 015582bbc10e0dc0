/*
 * Gives the app one object to call for analytics. configureJTVAnalytics prepares the common
 * parameters and the session id. Each send method passes its arguments unchanged to the matching
 * AnalyticsHelper method. No state is kept here, so the only order that matters is that
 * configuration comes before events. Methods marked @Throws declare JSONException so that Java
 * callers must catch it, while Kotlin callers are not forced to.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import com.valbeto.screambox.utils.AppController
import org.json.JSONException
import org.json.JSONObject

object JTVAnalytics {

    /**
     * CommonParams is configured first, then the session id is set from the device id held by
     * AppController.
     */
    fun configureJTVAnalytics() {
        CommonParams.config()
        // The !! throws NullPointerException if AppController has no instance yet, so this must
        // run after that instance exists.
        EventProcessor.configSessionId(AppController.getInstance()!!.deviceid)
    }

    fun sendInitEvent() {
        AnalyticsHelper.sendInitEvent()
    }

    @Throws(JSONException::class)
    fun sendInstallEvent() {
        AnalyticsHelper.sendInstallEvent()
    }

    fun sendLaunchEvent() {
        AnalyticsHelper.sendLaunchEvent()
    }

    fun sendExitEvent() {
        // initLunch is reset before the exit event is handed on.
        AppController.getInstance()?.initLunch = false
        AnalyticsHelper.sendExitEvent()
    }

    fun sendPageVisitEvent() {
        AnalyticsHelper.sendVisitEvent()
    }

    @Throws(JSONException::class)
    fun sendRegistrationEvent() {
        AnalyticsHelper.sendRegistrationEvent()
    }

    @Throws(JSONException::class)
    fun sendRegistrationFailEvent(email: String, errorCode: Int, errorMessage: String) {
        AnalyticsHelper.sendRegistrationFailEvent(email, errorCode, errorMessage)
    }

    fun sendLoginEvent() {
        AnalyticsHelper.sendLoginEvent()
    }

    @Throws(JSONException::class)
    fun sendLoginFailEvent(email: String, errorCode: Int, errorMessage: String) {
        AnalyticsHelper.sendLoginFailEvent(email, errorCode, errorMessage)
    }

    fun sendLogoutEvent() {
        AnalyticsHelper.sendLogoutEvent()
    }

    fun sendPauseEvent() {
        AnalyticsHelper.sendPauseEvent()
    }

    fun sendResumeEvent() {
        AnalyticsHelper.sendResumeEvent()
    }

    @Throws(JSONException::class)
    fun sendStartAdEvent(ad_break_start_id: String) {
        AnalyticsHelper.sendStartAdEvent(ad_break_start_id)
    }

    @Throws(JSONException::class)
    fun sendStopAdEvent() {
        AnalyticsHelper.sendStopAdEvent()
    }

    @Throws(JSONException::class)
    fun sendNoAdReceiveEvent() {
        AnalyticsHelper.sendNoAdReceiveEvent()
    }

    fun sendShareAssetEvent() {
        AnalyticsHelper.sendShareAssetEvent()
    }

    fun sendStartEvent() {
        AnalyticsHelper.sendStartEvent()
    }

    fun sendStopEvent() {
        AnalyticsHelper.sendStopEvent()
    }

    /**
     * All four track values are strings and are forwarded in the same order.
     */
    fun sendTrackChangeEvent(trackType: String, trackId: String, trackLanguage: String, trackName: String) {
        AnalyticsHelper.sendTrackChangeEvent(trackType, trackId, trackLanguage, trackName)
    }

    fun sendLoadingEvent() {
        AnalyticsHelper.sendLoadingEvent()
    }

    fun sendBandwidthEvent() {
        AnalyticsHelper.sendBandwidthEvent()
    }

    fun sendBufferingStartEvent() {
        AnalyticsHelper.sendBufferingStartEvent()
    }

    fun sendBufferingEndEvent() {
        AnalyticsHelper.sendBufferingEndEvent()
    }

    fun sendPlayBackErrorEvent() {
        AnalyticsHelper.sendPlayBackErrorEvent()
    }

    @Throws(JSONException::class)
    fun sendCasterStartEvent() {
        AnalyticsHelper.sendCasterStartEvent()
    }

    @Throws(JSONException::class)
    fun sendCasterStopEvent() {
        AnalyticsHelper.sendCasterStopEvent()
    }

    @Throws(JSONException::class)
    fun sendCasterErrorEvent() {
        AnalyticsHelper.sendCasterErrorEvent()
    }

    @Throws(JSONException::class)
    fun sendCasterFailEvent() {
        AnalyticsHelper.sendCasterFailEvent()
    }

    @Throws(JSONException::class)
    fun sendBumperStartEvent() {
        AnalyticsHelper.sendBumperStartEvent()
    }

    fun sendBumperStopEvent() {
        AnalyticsHelper.sendBumperStopEvent()
    }

    fun sendBumperErrorEvent() {
        AnalyticsHelper.sendBumperErrorEvent()
    }

    fun sendBumperSkipEvent() {
        AnalyticsHelper.sendBumperSkipEvent()
    }

    @Throws(JSONException::class)
    fun sendBumperPauseEvent() {
        AnalyticsHelper.sendBumperPauseEvent()
    }

    fun sendBumperResumeEvent() {
        AnalyticsHelper.sendBumperResumeEvent()
    }

    fun sendProfileSwitchEvent() {
        AnalyticsHelper.sendProfileSwitchEvent()
    }

    @Throws(JSONException::class)
    fun sendSearchEvent() {
        AnalyticsHelper.sendSearchEvent()
    }

    fun sendAddToWatchListEvent() {
        AnalyticsHelper.sendAddToWatchListEvent()
    }

    /**
     * Only the removal method takes assets as an argument; the add method takes none.
     */
    fun sendRemoveToWatchListEvent(assets: ArrayList<JSONObject>) {
        AnalyticsHelper.sendRemoveToWatchListEvent(assets)
    }

    @Throws(JSONException::class)
    fun sendBuyPurchaseInitEvent() {
        AnalyticsHelper.sendBuyPurchaseInitEvent()
    }

    @Throws(JSONException::class)
    fun sendBuyPurchaseSuccessEvent() {
        AnalyticsHelper.sendBuyPurchaseSuccessEvent()
    }

    /**
     * The buy, rent and subscription error methods take no error details at this level.
     */
    fun sendBuyPurchaseErrorEvent() {
        AnalyticsHelper.sendBuyPurchaseErrorEvent()
    }

    @Throws(JSONException::class)
    fun sendRentPurchaseInitEvent() {
        AnalyticsHelper.sendRentPurchaseInitEvent()
    }

    @Throws(JSONException::class)
    fun sendRentPurchaseSuccessEvent() {
        AnalyticsHelper.sendRentPurchaseSuccessEvent()
    }

    fun sendRentPurchaseErrorEvent() {
        AnalyticsHelper.sendRentPurchaseErrorEvent()
    }

    fun sendSubscriptionPurchaseInitEvent() {
        AnalyticsHelper.sendSubscriptionPurchaseInitEvent()
    }

    fun sendSubscriptionPurchaseSuccessEvent() {
        AnalyticsHelper.sendSubscriptionPurchaseSuccessEvent()
    }

    fun sendSubscriptionErrorEvent() {
        AnalyticsHelper.sendSubscriptionErrorEvent()
    }

    @Throws(JSONException::class)
    fun sendHeartBeatEvent() {
        AnalyticsHelper.sendHeartBeatEvent()
    }

    fun sendAssetRatingEvent() {
        AnalyticsHelper.sendAssetRatingEvent()
    }

    @Throws(JSONException::class)
    fun sendAdBreakStartEvent(max_ads_requested: Int,total_duration:Int) {
        AnalyticsHelper.sendAdBreakStartEvent(max_ads_requested,total_duration)
    }

    @Throws(JSONException::class)
    fun sendAdBreakStopEvent() {
        AnalyticsHelper.sendAdBreakStopEvent()
    }
}
