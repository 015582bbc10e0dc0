/*
 * Keeps app-wide mutable state in one singleton: purchase and subscription flags,
 * picture-in-picture and playback flags, watch-list and rented-list ids, and cached JSON for the
 * profile and for search. Every member is a plain var with no synchronization, so all screens and
 * threads share the same values, and nothing here resets them. The added functions and the two
 * derived properties read and write the same backing fields, so a change made through any form
 * shows up in every other form.
 */
package com.valbeto.screambox.utils

import java.util.ArrayList

import org.json.JSONObject

object AppUtils {
     var isConsumePurchaseComplete = false
     var isSubscriptionComplete = false
     var isConsumeProduct = false
     var isPipMode = false
     var isLivePipMode = false
     var isVideoPipModeInstance = false
     var isComingFromPlayer = false
     /**
      * getWatchListData returns this same list instance, so items a caller adds through it change
      * this list.
      */
     var watchListData= ArrayList<String>()
     var rentedListData= ArrayList<String>()
     var promoListId: String? = ""
     var searchMessage: String? = ""
     var userProfileResponse: JSONObject? = null
     var searchInitialResult: JSONObject? = null
     var searchResult: JSONObject? = null
     /**
      * Starts true, so playback counts as playing until some caller sets it false.
      */
     var isPlaying: Boolean = true
     var isLivePlaying: Boolean = true
     var isResume = true
     var isLaunch = true

    // Callers use these flags in getter/setter form too; each added form has its own JVM name.
    @JvmName("watchListDataValue") fun getWatchListData() = watchListData
    @JvmName("promoListIdValue") fun setPromoListId(value: String?) { promoListId = value }
    @JvmName("consumeProductValue") fun setConsumeProduct(value: Boolean) { isConsumeProduct = value }
    @JvmName("consumePurchaseCompleteValue") fun setConsumePurchaseComplete(value: Boolean) { isConsumePurchaseComplete = value }
    @JvmName("subscriptionCompleteValue") fun setSubscriptionComplete(value: Boolean) { isSubscriptionComplete = value }
    @JvmName("livePipModeValue") fun setLivePipMode(value: Boolean) { isLivePipMode = value }
    @JvmName("launchValue") fun setLaunch(value: Boolean) { isLaunch = value }
    @JvmName("consumeProductFlag") fun isConsumeProduct() = isConsumeProduct
    @JvmName("consumePurchaseCompleteFlag") fun isConsumePurchaseComplete() = isConsumePurchaseComplete
    @JvmName("subscriptionCompleteFlag") fun isSubscriptionComplete() = isSubscriptionComplete
    @JvmName("livePipModeFlag") fun isLivePipMode() = isLivePipMode
    @JvmName("launchFlag") fun isLaunch() = isLaunch
    @JvmName("resumeFlag") fun isResume() = isResume
    /**
     * Has no backing field of its own and only forwards to isConsumeProduct, so it stays equal to
     * setConsumeProduct and isConsumeProduct.
     */
    var consumeProduct: Boolean
        @JvmName("consumeProductProp") get() = isConsumeProduct
        @JvmName("consumeProductProp") set(value) { isConsumeProduct = value }
    /**
     * Forwards to isVideoPipModeInstance in the same way, so both names always hold one value.
     */
    var videoPipModeInstance: Boolean
        @JvmName("videoPipModeInstanceValue") get() = isVideoPipModeInstance
        @JvmName("videoPipModeInstanceValue") set(value) { isVideoPipModeInstance = value }
}
