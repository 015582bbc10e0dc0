/*
 * Builds analytics event bodies and hands them on for sending, with one method per kind of event.
 * Each method first sets the shared Event's type from AnalyticsConfig.EventType. It then reads the
 * current payloads of the sections that kind reports (Asset, Video, Qoe, Ads, Bumper, Purchase,
 * Rating, Search or UserBehaviour) and nests them in a new JSONObject next to any top-level fields
 * taken from its arguments. The payloads are read at call time, so the state those shared objects
 * hold when a method runs is what gets reported. Every method passes its body to
 * EventProcessor.createEventQueue, except the exit event, which uses EventProcessor.forceExit.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import android.util.Log
import java.util.ArrayList
import org.json.JSONObject

/**
 * A single shared instance: the only state it keeps itself is loggerUrl, and each send method
 * follows the same sequence of setting the event type, reading payloads and enqueuing.
 */
object AnalyticsHelper{
    /**
     * Null until config is first called.
     */
    private var loggerUrl : String? = null
    /**
     * Replaces the stored URL on every call, so the most recent call wins.
     */
    fun config(url : String){
        this.loggerUrl = url
    }

    /**
     * The two counts are stored at the top level of the body beside the nested event, asset and
     * video sections. For example, 3 and 90 give max_ads_requested: 3 and total_duration: 90 as
     * JSON numbers.
     */
    fun sendAdBreakStartEvent( max_ads_requested : Int,  total_duration : Int){
        // The type is set before Event.payload is read below, so the payload read in this call
        // comes after the type change; every send method keeps this order.
        Event.setEventName(AnalyticsConfig.EventType.AD_BREAK_START)

        // A new body is built on each call, so nothing from an earlier send is carried over.
        val contentBody =  JSONObject()
        // With org.json, putting a null value removes the key, so a section whose payload is null
        // is left out of the body rather than sent as JSON null.
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)
        contentBody.put("max_ads_requested",max_ads_requested)
        contentBody.put("total_duration",total_duration)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * The stop event carries none of the counts passed to the start event, only the three shared
     * sections.
     */
    fun sendAdBreakStopEvent(){
        Event.setEventName(AnalyticsConfig.EventType.AD_BREAK_STOP)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)


        EventProcessor.createEventQueue(contentBody)
    }
    /**
     * Reads whatever Asset currently holds, unlike sendRemoveToWatchListEvent, which takes its
     * assets as a list argument.
     */
    fun sendAddToWatchListEvent(){
        Event.setEventName(AnalyticsConfig.EventType.ADD_TO_WATCHLIST)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)


        EventProcessor.createEventQueue(contentBody)

    }

    /**
     * Takes no arguments, so the rating value has to be in Rating's payload already when this is
     * called.
     */
    fun sendAssetRatingEvent(){
        Event.setEventName(AnalyticsConfig.EventType.ASSET_RATE)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("rating",Rating.payload)

        EventProcessor.createEventQueue(contentBody)

    }

    /**
     * Reports Qoe data but, unlike the buffering events, has no video section.
     */
    fun sendBandwidthEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BANDWIDTH)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("qoe",Qoe.payload)

        EventProcessor.createEventQueue(contentBody)

    }

    /**
     * Buffering end and buffering start send the same four sections and differ only in the event
     * type; any buffering duration has to come from the Qoe payload or from pairing the two
     * events.
     */
    fun sendBufferingEndEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUFFERING_END)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)
        contentBody.put("qoe",Qoe.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBufferingStartEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUFFERING_START)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)
        contentBody.put("qoe",Qoe.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * The six bumper methods differ only in their event type; each one adds the Bumper section
     * between asset and video.
     */
    fun sendBumperErrorEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUMPER_ERROR)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("bumper",Bumper.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBumperPauseEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUMPER_PAUSE)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("bumper",Bumper.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBumperResumeEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUMPER_RESUME)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("bumper",Bumper.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBumperSkipEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUMPER_SKIP)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("bumper",Bumper.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
     }

    fun sendBumperStartEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUMPER_START)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("bumper",Bumper.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBumperStopEvent(){
        Event.setEventName(AnalyticsConfig.EventType.BUMPER_STOP)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("bumper",Bumper.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Buy, rent and subscription purchases share the PURCHASE_ERROR, PURCHASE_INIT and
     * PURCHASE_SUCCESS types and the same sections. The body alone therefore does not show which
     * of the three the call came from, unless Purchase's payload records it.
     */
    fun sendBuyPurchaseErrorEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_ERROR)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBuyPurchaseInitEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_INIT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendBuyPurchaseSuccessEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_SUCCESS)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * The four cast methods send the same event, asset and video sections; CAST_ERROR and
     * CAST_FAIL are separate types, so the caller chooses which one to report.
     */
    fun sendCasterErrorEvent(){
        Event.setEventName(AnalyticsConfig.EventType.CAST_ERROR)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendCasterFailEvent(){
        Event.setEventName(AnalyticsConfig.EventType.CAST_FAIL)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendCasterStartEvent(){
        Event.setEventName(AnalyticsConfig.EventType.CASTER_START)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendCasterStopEvent(){
        Event.setEventName(AnalyticsConfig.EventType.CASTER_STOP)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Exit sends only the event section, with no asset or playback data.
     */
    fun sendExitEvent(){
        Event.setEventName(AnalyticsConfig.EventType.EXIT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        // This is the one method that uses forceExit instead of createEventQueue; how that body is
        // handled differently is decided inside EventProcessor.
        EventProcessor.forceExit(contentBody)
    }

    /**
     * Each heartbeat reports Asset and Video as they are when it runs, with no Qoe section.
     */
    fun sendHeartBeatEvent(){
        Event.setEventName(AnalyticsConfig.EventType.HEARTBEAT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }
    /**
     * Init, install, launch, login, logout, profile switch and registration all send only the
     * event section and take no arguments.
     */
    fun sendInitEvent(){
        Event.setEventName(AnalyticsConfig.EventType.INIT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendInstallEvent(){
        Event.setEventName(AnalyticsConfig.EventType.INSTALL)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendLaunchEvent(){
        Event.setEventName(AnalyticsConfig.EventType.LAUNCH)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Loading pairs asset with Qoe but leaves out video.
     */
    fun sendLoadingEvent(){
        Event.setEventName(AnalyticsConfig.EventType.LOADING)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("qoe",Qoe.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendLoginEvent(){
        Event.setEventName(AnalyticsConfig.EventType.LOGIN)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Email, code and message go at the top level beside the event section, and no asset is
     * attached. For example, errorCode 401 is stored as error_code: 401, a JSON number.
     */
    fun sendLoginFailEvent(email : String, errorCode : Int, errorMessage : String){
        Event.setEventName(AnalyticsConfig.EventType.LOGIN_FAIL)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("email_address", email)
        contentBody.put("error_code", errorCode)
        contentBody.put("error_message", errorMessage)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendLogoutEvent(){
        Event.setEventName(AnalyticsConfig.EventType.LOGOUT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * The ad section is still included here, so whatever Ads holds at call time goes with this
     * event.
     */
    fun sendNoAdReceiveEvent(){
        Event.setEventName(AnalyticsConfig.EventType.NO_AD_RCVD)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("ad",Ads.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendPauseEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PAUSE)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Sends event, asset, video and Qoe, the same set as the buffering events.
     */
    fun sendPlayBackErrorEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PLAYBACK_ERROR)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)
        contentBody.put("qoe",Qoe.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Profile switch passes no profile data of its own; only Event's payload is sent.
     */
    fun sendProfileSwitchEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PROFILE_SWITCH)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }
    fun sendRegistrationEvent(){
        Event.setEventName(AnalyticsConfig.EventType.REGISTRATION)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)

        EventProcessor.createEventQueue(contentBody)
    }
    /**
     * Uses the same three top-level fields as sendLoginFailEvent, under the REGISTRATION_FAIL
     * type.
     */
    fun sendRegistrationFailEvent(email : String, errorCode : Int, errorMessage : String){
        Event.setEventName(AnalyticsConfig.EventType.REGISTRATION_FAIL)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("email_address", email)
        contentBody.put("error_code", errorCode)
        contentBody.put("error_message", errorMessage)

        EventProcessor.createEventQueue(contentBody)
    }
    /**
     * Sends one REMOVE_FROM_WATCHLIST event per list entry, in list order, so a list of three
     * entries enqueues three separate bodies.
     */
    fun sendRemoveToWatchListEvent(assets : ArrayList<JSONObject>){

        Log.e("sendRemoveToWatchListEvent___", " " + assets.size)
        // When the list is empty, 0..assets.size - 1 is the empty range 0..-1, so only the first
        // log line runs and no event is sent.
        for (i in 0..assets.size - 1) {
            Log.e("sendRemoveToWatchListEvent___", "inside loop ")
            Event.setEventName(AnalyticsConfig.EventType.REMOVE_FROM_WATCHLIST)
            // Asset.assetConfig is called with each entry, and nothing resets it after the loop,
            // so later asset-bearing events read Asset as the last entry left it.
            Asset.assetConfig(assets[i])

            val contentBody =  JSONObject()
            contentBody.put("event",Event.payload)
            contentBody.put("asset",Asset.payload)
            Log.e("sendRemoveToWatchListEvent___", " " + Asset.payload)
            // Each body is enqueued inside the loop, before the next entry reconfigures Asset.
            EventProcessor.createEventQueue(contentBody)
        }

    }

    /**
     * The rent methods build bodies identical to the buy methods, with the same types and
     * sections.
     */
    fun sendRentPurchaseErrorEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_ERROR)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendRentPurchaseInitEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_INIT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendRentPurchaseSuccessEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_SUCCESS)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendResumeEvent(){
        Event.setEventName(AnalyticsConfig.EventType.RESUME)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Search sends the event and search sections only, with no asset.
     */
    fun sendSearchEvent(){
        Event.setEventName(AnalyticsConfig.EventType.SEARCH)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("search",Search.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendShareAssetEvent(){
        Event.setEventName(AnalyticsConfig.EventType.SHARE_ASSET)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)


        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * The ad break id comes from the caller rather than from shared state and is stored at the top
     * level as a string. sendStopAdEvent sends no such id.
     */
    fun sendStartAdEvent(ad_break_start_id : String){
        Event.setEventName(AnalyticsConfig.EventType.START_AD)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("ad",Ads.payload)
        contentBody.put("video",Video.payload)
        contentBody.put("ad_break_start_id",ad_break_start_id)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Start and stop send the same sections and differ only in type, the same way pause and resume
     * do.
     */
    fun sendStartEvent(){
        Event.setEventName(AnalyticsConfig.EventType.START)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendStopAdEvent(){
        Event.setEventName(AnalyticsConfig.EventType.STOP_AD)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("ad",Ads.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    fun sendStopEvent(){
        Event.setEventName(AnalyticsConfig.EventType.STOP)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Subscription error reuses PURCHASE_ERROR, like the buy and rent error methods.
     */
    fun sendSubscriptionErrorEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_ERROR)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)

    }

    fun sendSubscriptionPurchaseInitEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_INIT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)

    }

    fun sendSubscriptionPurchaseSuccessEvent(){
        Event.setEventName(AnalyticsConfig.EventType.PURCHASE_SUCCESS)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("purchase",Purchase.payload)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * trackId, trackLanguage and trackName are passed through unchanged as top-level fields beside
     * event, asset and video.
     */
    fun sendTrackChangeEvent(trackType : String, trackId : String, trackLanguage : String, trackName : String){
        // Anything other than "audio" is reported as a text track
        val resolvedTrackType = if(trackType.equals("audio", true)) AnalyticsConfig.TrackType.AUDIO else AnalyticsConfig.TrackType.TEXT
        // The comparison ignores case, so "Audio" or "AUDIO" give AUDIO, while "subtitle" gives
        // TEXT.
        Event.setEventName(AnalyticsConfig.EventType.TRACK_CHANGE)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("asset",Asset.payload)
        contentBody.put("video",Video.payload)
        // The body stores the resolved AnalyticsConfig.TrackType value, not the raw trackType
        // string.
        contentBody.put("track_type", resolvedTrackType)
        contentBody.put("track_id", trackId)
        contentBody.put("track_language", trackLanguage)
        contentBody.put("track_name", trackName)

        EventProcessor.createEventQueue(contentBody)
    }

    /**
     * Visit is the only event that sends UserBehaviour, and it carries no asset.
     */
    fun sendVisitEvent(){
        Event.setEventName(AnalyticsConfig.EventType.VISIT)

        val contentBody =  JSONObject()
        contentBody.put("event",Event.payload)
        contentBody.put("user_behaviour",UserBehaviour.payload)

        EventProcessor.createEventQueue(contentBody)
    }



}
