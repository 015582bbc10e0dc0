package com.valbeto.screambox.utils

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.model.ProfileRatingModel
import org.json.JSONObject

/**
 * this module is used to store all required application level data and values
 * */
class AppController : MultiDexApplication() {
    private var isInitLunchEvent: Boolean = false
    var selectedProfile: ProfileModel = ProfileModel()
    private var isExternalUser: Boolean = false
    var externalUserToken: String = ""
    var continueWatchUrl = ""
    var watchListUrl = ""
    var rentedUrl = ""
    private var userJson: JSONObject? = JSONObject()
    var regData = JSONObject()
    /**
     * Starts as true, so the subscription counts as expired until setIsSubscriptionExpire says
     * otherwise.
     */
    private var isSubscriptionExpire = true
    var younifyServiceBufferTime:Long = 0L
    private var catName: String = ""
    private val dmsHashMap = HashMap<String, String>()
    var channelName = ""
    var shelfName = ""
    var genreName = ""


    var deviceCategory = ""
    var applicationSessionId = ""
    var previousActivity = ""
    var termsCondition = ""
    var privacyPolicy = ""
    var aboutUs = ""
    var cookiePolicy = ""
    var deviceType = ""
    var deviceToken = ""
    var deviceNumber = ""
    var deviceCode = ""
    var deviceAdvertisingId = ""
    private var profileRatingList: ArrayList<ProfileRatingModel> = ArrayList()
    private var profileRatingString = ""
    var minimumAgeRating = 0
    var selectedProfileRating: ProfileRatingModel = ProfileRatingModel()
    var profileRating = 0
    private var hasMultiProfileFeature = false
    private var canAddKids_profile = false
    var maxKidAge = 0
    var profileId = ""
    var searchedChannelId = ""
    var livePlayingChannelId = ""
    private var deviceId = ""
    private var userAllowAdTracking = false
    var navigationThroughApp = false
    private var isVideoSubTitleOff = false

    companion object {
        val TAG = "AppController"

        /**
         * Set only in onCreate. Before that, getInstance and getContext return null.
         */
        private var instance: AppController? = null

        @Synchronized
        fun getInstance(): AppController? {
            return instance
        }

        fun getContext(): Context? {
            return getInstance()?.applicationContext
        }

        /**
         * Lives in the companion object, so it is shared across the process rather than held per
         * instance. getUserHashMap returns this same mutable map, not a copy.
         */
        var userHashMap = HashMap<String, String>()

    }

    /**
     * Clears the user map and the three URLs only. userJson, the DMS map and the profile data are
     * left in place; clearUserJsonData resets userJson separately.
     */
    fun clearUserData() {
        userHashMap.clear()
        rentedUrl = ""
        continueWatchUrl = ""
        watchListUrl = ""
    }

    fun addUserData(key: String, value: String) {
        userHashMap[key] = value
    }

    fun pushUserData(userPropHashMap: HashMap<String, String>) {
        userHashMap.putAll(userPropHashMap)
    }

    fun getUserData(key: String): String? {
        return userHashMap[key]
    }

    fun getUserHashMap(): HashMap<String, String> {
        return userHashMap
    }

    fun addDmsConfigData(key: String, value: String) {
        dmsHashMap[key] = value
    }

    fun pushDmsConfigData(userPropHashMap: HashMap<String, String>) {
        dmsHashMap.putAll(userPropHashMap)
    }

    fun getDmsConfigData(key: String): String? {
        return dmsHashMap[key]
    }

    fun getDmsConfigHashMap(): HashMap<String, String> {
        return dmsHashMap
    }

    fun setUserData(usrData: JSONObject?) {
        // let runs even when usrData is null, so a null argument sets userJson to null.
        usrData.let {
            this.userJson = usrData
        }
    }

    fun getUserData(): JSONObject? {
        return userJson
    }

    fun getIsSubscriptionExpire(): Boolean {
        return isSubscriptionExpire
    }

    fun setIsSubscriptionExpire(status: Boolean) {
        isSubscriptionExpire = status
    }


      /**
       * Appends to the existing list instead of replacing it. Call clearProfileRatingList first to
       * avoid duplicate entries.
       */
      fun setProfileRatingList(listData: ArrayList<ProfileRatingModel>) {
        profileRatingList.addAll(listData)
    }

    fun clearProfileRatingList() {
        profileRatingList.clear()
    }

    /**
     * Returns the live list, so changes made by callers also change the stored list.
     */
    fun getProfileRatingList(): ArrayList<ProfileRatingModel> {
        return profileRatingList
    }

    fun setProfileRatingStringValue(value: String) {
        profileRatingString = value
    }

    fun getProfileRatingStringValue(): String {
        return profileRatingString
    }

    fun setMultiProfileFeature(status: Boolean) {
        hasMultiProfileFeature = status
    }

    fun getMultiProfileFeature(): Boolean {
        return hasMultiProfileFeature
    }

    fun setCanAddProfile(status: Boolean) {
        canAddKids_profile = status
    }

    fun canAddKidsProfile(): Boolean {
        return canAddKids_profile
    }

    fun setNavCategory(category: String) {
        catName = category
    }

    fun getNavCategory(): String {
        return catName
    }

    fun removeSearchedChannelId() {
        searchedChannelId = ""
    }

    fun getExternalUserStatus(): Boolean {
        return isExternalUser
    }

    fun setExternalUserStatus(status: Boolean) {
        isExternalUser = status
    }

    fun setInitLunch(status: Boolean) {
        isInitLunchEvent = status;
    }

    fun getInitLaunchEvent(): Boolean {
        return isInitLunchEvent;
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * A null stored ID becomes the string "null" through toString.
     */
    fun getYounifyID(): String {
        return SharedPreferencesUtil().getYounifyID(applicationContext).toString()
    }

    fun setDeviceId(device_id: String) {
        deviceId = device_id
    }

    fun getDeviceid(): String {
        return deviceId
    }

    fun clearUserJsonData() {
        userJson = JSONObject()
    }

    fun setAllowTracking(isAllowed: Boolean) {
        userAllowAdTracking = isAllowed
    }

    fun getAllowTracking(): Boolean {
        return userAllowAdTracking
    }

    fun setVideoSubTitleIsOff(status: Boolean) {
        isVideoSubTitleOff = status
    }

    fun getVideoSubTitleIsOff(): Boolean {
        return isVideoSubTitleOff
    }
}
