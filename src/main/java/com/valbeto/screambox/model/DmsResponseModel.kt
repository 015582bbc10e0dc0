/*
 * Maps the app configuration reply with Gson; entries are found by name in result, and
 * appVersionUpdate tells whether an update is forced or only offered.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The app configuration (DMS) reply: result holds the configuration entries (name and value, such
 * as loginUrl or homeNavigationURL), appVersionUpdate tells whether this app version must or may
 * be updated, and code, status and message describe an error.
 */
class DmsResponseModel {
    /**
     * Starts as an empty list, so a reply without result gives no entries rather than null.
     */
    @Expose
    @SerializedName("result")
    var result: ArrayList<Entry> = arrayListOf()

    @Expose
    @SerializedName("app_version_update")
    var appVersionUpdate: AppVersionUpdate? = null

    /**
     * Boxed, so this is null when the reply carries no error code.
     */
    @Expose
    @SerializedName("code")
    var code: Int? = null

    @Expose
    @SerializedName("status")
    var status: String? = ""

    @Expose
    @SerializedName("message")
    var message: String? = ""

    /**
     * One configuration entry.
     */
    class Entry {
        @Expose
        @SerializedName("name")
        var name: String? = ""

        @Expose
        @SerializedName("value")
        var value: String? = ""
    }

    /**
     * forceUpdate: this version can no longer be used; update: a newer version exists.
     */
    class AppVersionUpdate {
        /**
         * Both flags are boxed, so each can be true, false, or null when its key is missing.
         */
        @Expose
        @SerializedName("force_update")
        var forceUpdate: Boolean? = null

        @Expose
        @SerializedName("update")
        var update: Boolean? = null
    }
}
