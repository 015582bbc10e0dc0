package com.valbeto.screambox.utils

import java.util.ArrayList

import org.json.JSONObject

/**
 * Process-wide mutable state shared by every screen. Nothing here is synchronized, and values
 * return to these defaults only when the process restarts.
 */
object AppUtils {
     var isConsumePurchaseComplete = false
     var isSubscriptionComplete = false
     var isConsumeProduct = false
     var isPipMode = false
     var isLivePipMode = false
     var isVideoPipModeInstance = false
     var isComingFromPlayer = false
     var watchListData= ArrayList<String>()
     var rentedListData= ArrayList<String>()
     var promoListId: String? = ""
     var searchMessage: String? = ""
     var userProfileResponse: JSONObject? = null
     var searchInitialResult: JSONObject? = null
     var searchResult: JSONObject? = null
     var isPlaying: Boolean = true
     var isLivePlaying: Boolean = true
     var isResume = true
     var isLaunch = true

}
