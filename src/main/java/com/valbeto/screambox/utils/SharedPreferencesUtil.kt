/*
 * Keeps app state across launches in several Android SharedPreferences files. Most flags and
 * tokens go in "MyPref", and larger or separately reset items get files of their own ("HashMap",
 * "watchlist", "buyrent", "subscription", "isInstalled", "LBoxToken", "userToken" and others).
 * Every method opens its file by name from the Context it is given, so no call has to come first.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. Maps and string lists are stored as Gson JSON, purchase and rental records as an
 * org.json array, and everything else as plain strings, booleans and ints.
 */
package com.valbeto.screambox.utils

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SharedPreferencesUtil {

    /**
     * Each method that uses this field assigns it before reading it, so the lateinit never throws
     * here. No value is carried from one call to the next. Several methods declare a local sp that
     * shadows the field instead.
     */
    private lateinit var sp: SharedPreferences

    /**
     * Stores the login flag in "MyPref"; read returns false until this has been called with true.
     */
    fun write(context: Context, login: Boolean) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("login", login)
        editor.apply()
    }

    fun read(context: Context): Boolean {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getBoolean("login", false)
    }

    /**
     * Empties the whole "MyPref" file, then stores login as false. Other files such as "HashMap",
     * "watchlist", "buyrent", "subscription" and "LBoxToken" are not touched.
     */
    fun clear(context: Context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("id", "")
        editor.putString("token", "")
        editor.putString("device_token", "")
        editor.putString("email", "")
        editor.putString("image", "")
        editor.putString("company_id", "")
        editor.putString("company_name", "")
        editor.putString("company_email", "")
        // SharedPreferences performs clear before the puts of the same editor, whatever the call
        // order. After this commit the eight keys above remain with empty-string values, and every
        // other "MyPref" key is gone.
        editor.clear()
        editor.apply()
        // A separate edit stores login as false explicitly, after the clear has been queued.
        write(context, false)
    }

    /**
     * The whole map becomes one JSON string under "user" in the "HashMap" file, replacing any
     * earlier map rather than merging with it.
     */
    fun setUser(map: HashMap<String, String>, context: Context) {
        val gson = Gson()
        val json: String = gson.toJson(map)
        sp = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("user", json)
        editor.apply()
    }

    fun getUser(context: Context): HashMap<String, String> {
        sp = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE)
        val gson: Gson = Gson()
        // When "user" is absent, the fallback is the JSON of an empty map, so a fresh install
        // yields an empty HashMap.
        val json = gson.toJson(HashMap<String, String>())
        val storedHashMapString = sp.getString("user", json)
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds a
        // HashMap of String to String.
        val token = object : TypeToken<HashMap<String, String>>() {}.type
        return gson.fromJson(storedHashMapString, token)
    }

    /**
     * Only "user" is removed; the "map" entry that setDMSMap writes to the same file stays.
     */
    fun deleteUser(context: Context) {
        sp = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.remove("user")
        editor.apply()
    }

    /**
     * Shares the "HashMap" file with setUser but uses the key "map", so the two maps are stored
     * and removed independently.
     */
    fun setDMSMap(map: HashMap<String, String>, context: Context) {
        val gson = Gson()
        val json: String = gson.toJson(map)
        sp = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("map", json)
        editor.apply()
    }

    fun getDMSMap(context: Context): HashMap<String, String>? {
        sp = context.getSharedPreferences("HashMap", Context.MODE_PRIVATE)
        val gson: Gson = Gson()
        val json = gson.toJson(HashMap<String, String>())
        // A missing key falls back to the JSON of an empty map, so first use gives an empty map.
        val storedHashMapString = sp.getString("map", json)
        val token = object : TypeToken<HashMap<String, String>>() {}.type
        return gson.fromJson(storedHashMapString, token)
    }

    fun setLoaded(loading: Boolean, context: Context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("loading", loading)
        editor.apply()
    }

    /**
     * After the removal, getLoaded returns its default of false again.
     */
    fun removeLoading(context: Context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.remove("loading")
        editor.apply()
    }

    /**
     * getBoolean returns a primitive, so despite the nullable return type this gives true or false
     * and never null. The same holds for every Boolean? getter below.
     */
    fun getLoaded(context: Context): Boolean? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getBoolean("loading", false)
    }

    /**
     * Stored in "MyPref", so clear removes it and getPrevPermission then returns false.
     */
    fun setPrevPermission(context: Context, notification_permit: Boolean) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("notification_permit", notification_permit)
        editor.apply()
    }

    fun getPrevPermission(context: Context): Boolean? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getBoolean("notification_permit", false)
    }

    fun setYounifyID(context: Context, younify_id: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("younify_id", younify_id)
        editor.apply()
    }

    /**
     * A missing key gives an empty string, as in most string getters here, so isEmpty tells that
     * nothing was stored.
     */
    fun getYounifyID(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("younify_id", "")
    }

    fun setSettingsChanged(context: Context, settings_changed: Boolean) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("settings_changed", settings_changed)
        editor.apply()
    }

    fun getSettingsChanged(context: Context): Boolean? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getBoolean("settings_changed", false)
    }

    fun setContinueWatchUrl(continueWatchurl: String, context: Context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("continueWatchurl", continueWatchurl)
        editor.apply()
    }

    fun getContinueWatchUrl(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("continueWatchurl", "")
    }

    /**
     * The argument is stored under "emailToggle", separately from the "user_logged" key that
     * setUserLogged writes.
     */
    fun setEmailToggle(context: Context, user_logged: Boolean) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("emailToggle", user_logged)
        editor.apply()
    }

    fun getEmailToggle(context: Context): Boolean? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getBoolean("emailToggle", false)
    }

    fun setUserLogged(context: Context, user_logged: Boolean) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("user_logged", user_logged)
        editor.apply()
    }

    fun getUserLogged(context: Context): Boolean? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getBoolean("user_logged", false)
    }

    /**
     * The refresh token and access token are kept under two separate "MyPref" keys; both are
     * removed by clear.
     */
    fun setRefreshTokenYounify(context: Context, younify_refresh_token: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("younify_refresh_token", younify_refresh_token)
        editor.apply()
    }

    fun getRefreshTokenYounify(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("younify_refresh_token", "")
    }

    fun setAccessTokenYounify(context: Context, younify_access_token: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("younify_access_token", younify_access_token)
        editor.apply()
    }

    fun getAccessTokenYounify(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("younify_access_token", "")
    }

    /**
     * "accessToken" and "refreshToken" are distinct keys from the younify ones above, and each is
     * set and read on its own.
     */
    fun setAccessToken(context: Context, accessToken: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("accessToken", accessToken)
        editor.apply()
    }

    fun getAccessToken(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("accessToken", "")
    }

    /**
     * Kept in its own "isInstalled" file, so clear on "MyPref" does not reset it. It reads false
     * until setAppInstall runs, and no method here sets it back to false.
     */
    fun getAppInstallationStatus(context: Context): Boolean {
        val sharedPreferencesAppInstall =
            context.getSharedPreferences("isInstalled", MODE_PRIVATE)
        return sharedPreferencesAppInstall.getBoolean("isInstalled", false)
    }

    fun setAppInstall(context: Context) {
        val sharedPreferencesAppInstall =
            context.getSharedPreferences("isInstalled", MODE_PRIVATE)
        val editorAppInstall = sharedPreferencesAppInstall.edit()
        editorAppInstall.putBoolean("isInstalled", true)
        editorAppInstall.apply()
    }

    fun setRefreshToken(context: Context, refreshToken: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("refreshToken", refreshToken)
        editor.apply()
    }

    fun getRefreshToken(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("refreshToken", "")
    }

    fun getUserProfileImage(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        // Unlike the other string getters, a missing key yields the literal "DEFAULT" rather than
        // an empty string, so a comparison with "" will not detect an unset image.
        return sp.getString("encodedImage", "DEFAULT")
    }

    fun setUserProfileImage(context: Context, encodedImage: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("encodedImage", encodedImage)
        editor.apply()
    }

    /**
     * The stored list is replaced as a whole; convertArrayListToJson produces the single string
     * kept under "watchlist".
     */
    fun saveWatchList(context: Context, arrayList: ArrayList<String>) {
        val sharedPreferences = context.getSharedPreferences("watchlist", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("watchlist", convertArrayListToJson(arrayList))
        editor.apply()

    }

    /**
     * A missing key passes an empty string to convertJsonToArrayList, which gives null for it, so
     * the watch list is then empty.
     */
    fun getWatchList(context: Context): ArrayList<String> {
        val sharedPreferences = context.getSharedPreferences("watchlist", MODE_PRIVATE)
        val json = sharedPreferences.getString("watchlist", "")
        return convertJsonToArrayList(json) ?: ArrayList()
    }

    /**
     * Removes only the "watchlist" key from its own file; the buy and rent records are kept apart
     * in "buyrent".
     */
    fun deleteWatchList(context: Context) {
        sp = context.getSharedPreferences("watchlist", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.remove("watchlist")
        editor.apply()
    }

    /**
     * Works as read, modify, write: it loads the saved list, appends the new object and writes the
     * full array back. Entries accumulate and duplicates are not filtered; for example, with two
     * records saved, one call leaves three.
     */
    fun saveBuyRentData(context: Context, jsonObject: JSONObject) {
        try {
            val preferences: SharedPreferences = context.getSharedPreferences("buyrent", MODE_PRIVATE)

            // Retrieve saved data
            val savedBuyRentList: MutableList<JSONObject> = getBuyRentData(context)

            // Add new data point
            savedBuyRentList.add(jsonObject)

            // Convert list back to JSON string
            val savedJsonString: String = JSONArray(savedBuyRentList).toString()

            // Save the updated list to shared preferences
            val editor = preferences.edit()
            editor.putString("buyrent", savedJsonString)
            editor.apply()

        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    /**
     * Returns an empty list when "buyrent" is missing. On a JSONException it returns the objects
     * added before the failure.
     */
    fun getBuyRentData(context: Context): MutableList<JSONObject> {

        val jsonObjects: MutableList<JSONObject> = ArrayList()

        val preferences: SharedPreferences = context.getSharedPreferences("buyrent", MODE_PRIVATE)
        try {
            val savedJsonString: String? = preferences.getString("buyrent", null)

            if (savedJsonString != null){
                val jsonArray = JSONArray(savedJsonString)
                // getJSONObject throws if an element is not an object, which ends the loop through
                // the catch below.
                for (i in 0 until jsonArray.length()) {
                    val jsonObject : JSONObject = jsonArray.getJSONObject(i)
                    jsonObjects.add(jsonObject)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObjects
    }

    /**
     * Rewrites the list without every record whose "transaction_id" equals the one in
     * deletedJSONObject. Records that lack that key are always kept.
     */
    fun deleteSingleBuyRentData(context: Context, deletedJSONObject: JSONObject){

        val jsonObjects: MutableList<JSONObject> = ArrayList()

        val preferences: SharedPreferences = context.getSharedPreferences("buyrent", MODE_PRIVATE)

        try {
            val savedJsonString: String? = preferences.getString("buyrent", null)
            // When nothing is stored, nothing is written.
            if (savedJsonString != null) {
                val jsonArray = JSONArray(savedJsonString)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                    // Keep every entry, then drop the one with the matching transaction id
                    jsonObjects.add(jsonObject)
                    if (jsonObject.has("transaction_id")) {
                        val name = jsonObject.getString("transaction_id")
                        // If deletedJSONObject has no "transaction_id", getString throws
                        // JSONException, the catch skips the save, and the stored list is
                        // unchanged. getString turns numbers into text, so 42 and "42" match.
                        if (name == deletedJSONObject.getString("transaction_id")) {
                            // JSONObject does not override equals, so remove finds this same
                            // instance, the one just added, and drops it. Other entries with the
                            // same id are dropped on their own iterations; for example, ids [a, b,
                            // a] with deleted id a leave [b].
                            jsonObjects.remove(jsonObject)
                        }
                    }
                }

                // Written back even when nothing matched, which leaves the same contents.
                val savedJsonStringNew: String = JSONArray(jsonObjects).toString()

                // Save the updated list to shared preferences
                val editor = preferences.edit()
                editor.putString("buyrent", savedJsonStringNew)
                editor.apply()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        }

    /**
     * Empties the whole "buyrent" file; the only key written to it here is "buyrent".
     */
    fun deleteTotalBuyRentData(context: Context){
        val sharedPreferences = context.getSharedPreferences("buyrent", MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
    }

    /**
     * sub_time, sub_device_name and sub_device_icon live in "MyPref", so deleteSubscriptionData
     * does not remove them, while clear does.
     */
    fun setSubscriptionTime(context: Context, sub_time: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("sub_time", sub_time)
        editor.apply()
    }

    fun getSubscriptionTime(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("sub_time", "")
    }

    fun setSubscriptionDevice(context: Context, sub_device_name: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("sub_device_name", sub_device_name)
        editor.apply()
    }

    fun getSubscriptionDevice(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("sub_device_name", "")
    }

    fun setSubscriptionImage(context: Context, sub_device_icon: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("sub_device_icon", sub_device_icon)
        editor.apply()
    }

    fun getSubscriptionImage(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("sub_device_icon", "")
    }

    /**
     * Stores the object's JSON text. getSubscriptionData returns it as a String, empty if unset,
     * which the caller must parse.
     */
    fun saveSubscriptionData(context: Context, subsData: JSONObject){
        val prefs = context.getSharedPreferences("subscription", Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putString("subscription", subsData.toString())
        edit.apply()
    }

    fun getSubscriptionData(context: Context): String?{
        val prefs = context.getSharedPreferences("subscription", Context.MODE_PRIVATE)
        return prefs.getString("subscription", "")
    }

    /**
     * Empties only the "subscription" file.
     */
    fun deleteSubscriptionData(context: Context){
        val prefs = context.getSharedPreferences("subscription", Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.clear()
        edit.apply()
    }

    /**
     * The user id is kept in "MyPref", while the token below has its own "LBoxToken" file. clear
     * therefore removes the id but keeps the token.
     */
    fun getLetterBoxUserId(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("LUserId", "")
    }

    fun getLBoxdToken(context: Context): String? {
        // This local sp shadows the class field, which the method leaves untouched.
        val sp = context.getSharedPreferences("LBoxToken", Context.MODE_PRIVATE)
        return sp.getString("LBoxToken", "")
    }

    fun setLBoxdToken(context: Context, token: String) {
        val sp = context.getSharedPreferences("LBoxToken", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("LBoxToken", token)
        editor.apply()
    }

    fun setLetterBoxUserId(context: Context, LUserId: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("LUserId", LUserId)
        editor.apply()
    }

    /**
     * The string is kept as given under "data" in "MyPref"; removeHomeResponse and clear both
     * remove it.
     */
    fun setHomeResponseList(data: String,context: Context) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("data", data)
        editor.apply()
    }

    fun getHomeResponseList(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("data", "")
    }

   fun removeHomeResponse(context: Context) {
       sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
       val editor = sp.edit()
       editor.remove("data")
       editor.apply()
    }

    fun setLiveTvTimeLineData(timeLineData: ArrayList<String>,context: Context) {
        val gson = Gson()
        val json: String = gson.toJson(timeLineData)
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("timeLineData", json)
        editor.apply()
    }

    /**
     * A missing key falls back to the JSON of an empty list, so first use yields an empty
     * ArrayList.
     */
    fun getLiveTvTimeLineData(context: Context): ArrayList<String>? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val gson: Gson = Gson()
        val json = gson.toJson(ArrayList<String>())
        val storedArrayListString = sp.getString("timeLineData", json)
        val token = object : TypeToken<ArrayList<String>>() {}.type
        return gson.fromJson(storedArrayListString, token)
    }

    fun setLiverampId(context: Context, liverampId: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("liverampId", liverampId)
        editor.apply()
    }

    fun getLiverampId(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("liverampId", "")
    }


    /**
     * The value is stored under the key "likelive_id" in "MyPref".
     */
    fun setLiveLikeId(context: Context, likelive_id: String) {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("likelive_id", likelive_id)
        editor.apply()
    }

    fun getLiveLikeId(context: Context): String? {
        sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return sp.getString("likelive_id", "")
    }

    /**
     * Zero means no rating: it empties the file instead of storing 0. The getter's default is also
     * 0, so both paths read back as 0.
     */
    fun setSelectedProfileAgeRating(context: Context, profileAgeRating: Int) {
        if (profileAgeRating == 0) {
            val sp = context.getSharedPreferences("selected_profile_age_rating", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.clear()
            editor.apply()
        } else {
            val sp = context.getSharedPreferences("selected_profile_age_rating", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putInt("selected_profile_age_rating", profileAgeRating)
            editor.apply()
        }
    }

    /**
     * Returns 0 when nothing is stored, including after a call with 0.
     */
    fun getSelectedProfileAgeRating(context: Context): Int {
        val sp = context.getSharedPreferences("selected_profile_age_rating", Context.MODE_PRIVATE)
        return sp.getInt("selected_profile_age_rating", 0)
    }


    /**
     * An empty id empties the file, and the getter then returns its default "", which matches what
     * was passed in.
     */
    fun setSelectedProfileID(context: Context, profileId: String) {
        if (profileId.isEmpty()) {
            val sp = context.getSharedPreferences("selected_profile_id", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.clear()
            editor.apply()
        } else {
            val sp = context.getSharedPreferences("selected_profile_id", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putString("selected_profile_id", profileId)
            editor.apply()
        }
    }

    fun getSelectedProfileID(context: Context): String? {
        val sp = context.getSharedPreferences("selected_profile_id", Context.MODE_PRIVATE)
        return sp.getString("selected_profile_id", "")
    }

    /**
     * The token and the status sit in separate files, "userToken" and "externalUserStatus", so
     * clear on "MyPref" resets neither.
     */
    fun setExternalUserToken(context: Context, userToken: String) {
        val sp = context.getSharedPreferences("userToken", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("userToken", userToken)
        editor.apply()
    }

    fun getExternalUserToken(context: Context): String? {
        val sp = context.getSharedPreferences("userToken", Context.MODE_PRIVATE)
        return sp.getString("userToken", "")
    }

    fun setExternalUserStatus(context: Context, isExternal: Boolean) {
        val sp = context.getSharedPreferences("externalUserStatus", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putBoolean("externalUserStatus", isExternal)
        editor.apply()
    }

    /**
     * Reads false until setExternalUserStatus stores true.
     */
    fun getExternalUserStatus(context: Context): Boolean {
        val sp = context.getSharedPreferences("externalUserStatus", Context.MODE_PRIVATE)
        return sp.getBoolean("externalUserStatus", false)
    }

}
