/*
 * Keeps process-wide app state in the Application object so any screen can read and change it
 * without passing it around. onCreate stores the running instance in the companion, and
 * getInstance, getContext and context return null until that happens. Most values are plain fields
 * with paired getters and setters; user properties sit in a companion map shared by every caller,
 * config values in an instance map, and the user JSON in its own field. The accessors at the end
 * expose the same fields under extra names for callers using either property or method syntax.
 */
package com.valbeto.screambox.utils

import android.content.Context
import androidx.lifecycle.MutableLiveData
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
    /**
     * Starts as an empty JSONObject rather than null; setUserData can replace it with null, and
     * clearUserJsonData restores an empty object.
     */
    private var userJson: JSONObject? = JSONObject()
    var regData = JSONObject()
    /**
     * Defaults to true, so the subscription reads as expired until setIsSubscriptionExpire(false)
     * is called.
     */
    private var isSubscriptionExpire = true
    var younifyServiceBufferTime:Long = 0L
    private var catName: String = ""
    /**
     * Instance map filled by addDmsConfigData and pushDmsConfigData; unlike userHashMap,
     * clearUserData leaves it untouched.
     */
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
    /**
     * Its JVM accessor names are changed so the getProfileRatingList and setProfileRatingList
     * methods below can keep the plain names.
     */
    @get:JvmName("profileRatingListValue") @set:JvmName("profileRatingListValue")
    var profileRatingList: ArrayList<ProfileRatingModel> = ArrayList()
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
         * Written only by onCreate, through the private setter.
         */
        @get:JvmName("instanceOrNull")
        var instance: AppController? = null
            private set

        /**
         * Synchronized on the companion object; returns null until onCreate has run.
         */
        @Synchronized
        fun getInstance(): AppController? {
            return instance
        }

        fun getContext(): Context? {
            return getInstance()?.applicationContext
        }

        /**
         * Lives in the companion, so there is one map for the whole process whichever instance is
         * used; clearUserData empties it.
         */
        var userHashMap = HashMap<String, String>()

        var killSwitchFlag = false
        var isFirstTimeLoad = false
        var appForegrounded = false
        var afterScreamBoxAppIsInBackground = false

        val context: Context?
            @JvmName("contextValue") get() = getContext()
    }

    var isStoreCalling = false
    var isHomeAvailable = false
    var isDeepLinkCalled = false
    /**
     * Created without a value, so its value reads null until something sets or posts one.
     */
    val isAppOpenedFromBg = MutableLiveData<Boolean>()

    /**
     * Resets the user map and the three URL fields but not the user JSON, the profile ratings or
     * the config map; clearUserJsonData resets the JSON separately.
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

    /**
     * putAll overwrites any key already present with the incoming value and keeps all other keys.
     */
    fun pushUserData(userPropHashMap: HashMap<String, String>) {
        userHashMap.putAll(userPropHashMap)
    }

    fun getUserData(key: String): String? {
        return userHashMap[key]
    }

    /**
     * Returns the live companion map, so changes made by the caller are seen by every later
     * getUserData(key).
     */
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

    /**
     * Returns the live map, not a copy, so caller changes reach getDmsConfigData.
     */
    fun getDmsConfigHashMap(): HashMap<String, String> {
        return dmsHashMap
    }

    /**
     * Stores the given reference as is, null included; getUserData() hands back that same object.
     */
    fun setUserData(usrData: JSONObject?) {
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
       * Appends to the existing list, so replacing it takes clearProfileRatingList first; passing
       * the same list twice duplicates every entry.
       */
      fun setProfileRatingList(listData: ArrayList<ProfileRatingModel>) {
        profileRatingList.addAll(listData)
    }

    fun clearProfileRatingList() {
        profileRatingList.clear()
    }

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

    /**
     * Publishing the instance here makes the companion accessors usable; code that runs before
     * this point sees null.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getYounifyID(): String {
        // The value comes from SharedPreferencesUtil; if that call returns null, toString gives
        // the text "null" rather than an empty string.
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

    // Callers reach these members in both property and getter/setter form; each added form has
    // its own JVM name, as the other form already holds the plain one.
    val userHashMap: HashMap<String, String> @JvmName("userHashMapValue") get() = Companion.userHashMap
    val userData: JSONObject? @JvmName("userDataValue") get() = getUserData()
    val deviceid: String @JvmName("deviceidValue") get() = getDeviceid()
    val initLaunchEvent: Boolean @JvmName("initLaunchEventValue") get() = getInitLaunchEvent()
    /**
     * initLunch and initLaunchEvent both read isInitLunchEvent through getInitLaunchEvent, and
     * setting initLunch goes through setInitLunch.
     */
    var initLunch: Boolean
        @JvmName("initLunchValue") get() = getInitLaunchEvent()
        @JvmName("initLunchValue") set(value) = setInitLunch(value)
    /**
     * Backed by the private catName field.
     */
    var navCategory: String
        @JvmName("navCategoryValue") get() = getNavCategory()
        @JvmName("navCategoryValue") set(value) = setNavCategory(value)
    var multiProfileFeature: Boolean
        @JvmName("multiProfileFeatureValue") get() = getMultiProfileFeature()
        @JvmName("multiProfileFeatureValue") set(value) = setMultiProfileFeature(value)
    var externalUserStatus: Boolean
        @JvmName("externalUserStatusValue") get() = getExternalUserStatus()
        @JvmName("externalUserStatusValue") set(value) = setExternalUserStatus(value)
    var profileRatingStringValue: String
        @JvmName("profileRatingStringValueValue") get() = getProfileRatingStringValue()
        @JvmName("profileRatingStringValueValue") set(value) = setProfileRatingStringValue(value)
    /**
     * These get/set pairs reach the same public fields as the properties declared above, so either
     * form reads and writes one value.
     */
    @JvmName("navigationThroughAppValue") fun getNavigationThroughApp() = navigationThroughApp
    @JvmName("navigationThroughAppValue") fun setNavigationThroughApp(value: Boolean) { navigationThroughApp = value }
    @JvmName("shelfNameValue") fun getShelfName() = shelfName
    @JvmName("shelfNameValue") fun setShelfName(value: String) { shelfName = value }
    @JvmName("genreNameValue") fun getGenreName() = genreName
    @JvmName("channelNameValue") fun getChannelName() = channelName
    @JvmName("profileIdValue") fun getProfileId() = profileId
    @JvmName("profileIdValue") fun setProfileId(value: String) { profileId = value }
    @JvmName("profileRatingValue") fun getProfileRating() = profileRating
    @JvmName("profileRatingValue") fun setProfileRating(value: Int) { profileRating = value }
    @JvmName("externalUserTokenValue") fun getExternalUserToken() = externalUserToken
    @JvmName("externalUserTokenValue") fun setExternalUserToken(value: String) { externalUserToken = value }
    /**
     * Only a setter is added for selectedProfile; reads go through the property.
     */
    @JvmName("selectedProfileValue") fun setSelectedProfile(value: ProfileModel) { selectedProfile = value }
    @JvmName("maxKidAgeValue") fun getMaxKidAge() = maxKidAge
    @JvmName("maxKidAgeValue") fun setMaxKidAge(value: Int) { maxKidAge = value }
    @JvmName("minimumAgeRatingValue") fun getMinimumAgeRating() = minimumAgeRating
    @JvmName("minimumAgeRatingValue") fun setMinimumAgeRating(value: Int) { minimumAgeRating = value }
    /**
     * Returns the stored JSONObject itself, so edits made through it change regData.
     */
    @JvmName("regDataValue") fun getRegData() = regData
    @JvmName("regDataValue") fun setRegData(value: JSONObject) { regData = value }
    /**
     * setSearchedChannelId and removeSearchedChannelId both write searchedChannelId; the remove
     * form sets the empty string.
     */
    @JvmName("searchedChannelIdValue") fun setSearchedChannelId(value: String) { searchedChannelId = value }
    @JvmName("deviceTypeValue") fun setDeviceType(value: String) { deviceType = value }
    @JvmName("deviceTokenValue") fun setDeviceToken(value: String) { deviceToken = value }
    @JvmName("deviceNumberValue") fun setDeviceNumber(value: String) { deviceNumber = value }
    @JvmName("deviceCodeValue") fun setDeviceCode(value: String) { deviceCode = value }
    @JvmName("deviceCategoryValue") fun setDeviceCategory(value: String) { deviceCategory = value }
    @JvmName("deviceAdvertisingIdValue") fun setDeviceAdvertisingId(value: String) { deviceAdvertisingId = value }
}
