/*
 * Maps an account record from JSON through Gson: identity, names, postal address, registration and
 * subscription fields, a blocked flag, and nested preference, profile-rating and profile data.
 * Keys absent from the JSON keep the initializer defaults, so the nested object and both lists
 * stay null unless the JSON supplies them.
 */
package com.valbeto.screambox.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAccountDetailsModel {
    /**
     * A non-null Int compiles to a primitive field, so a JSON null leaves this at 0 instead of
     * setting it to null.
     */
    @SerializedName("max_kid_age")
    @Expose
    var maxKidAge: Int = 0

    @SerializedName("preference")
    @Expose
    var preference: PreferenceModel? = null

    @SerializedName("profile_ratings")
    @Expose
    var profileRatings: ArrayList<ProfileRatingModel>? = null

    @SerializedName("profiles")
    @Expose
    var profiles: ArrayList<ProfileModel>? = null

    /**
     * Matched case-sensitively to the key "UId", which is separate from the numeric "id" key
     * below.
     */
    @SerializedName("UId")
    @Expose
    var uId: String? = ""

    @SerializedName("id")
    @Expose
    var id: Int? = 0

    @SerializedName("username")
    @Expose
    var username: String? = ""

    @SerializedName("uname")
    @Expose
    var uname: String? = ""

    @SerializedName("email")
    @Expose
    var email: String? = ""

    @SerializedName("createDate")
    @Expose
    var createDate: String? = ""

    @SerializedName("fname")
    @Expose
    var fname: String? = ""

    @SerializedName("lname")
    @Expose
    var lname: String? = ""

    @SerializedName("reg_device")
    @Expose
    var regDevice: String? = ""

    @SerializedName("status")
    @Expose
    var status: String? = ""

    /**
     * This is a boxed Boolean, so a JSON null replaces the default false with null.
     */
    @SerializedName("is_blocked")
    @Expose
    var isBlocked: Boolean? = false;

    @SerializedName("recurly_id")
    @Expose
    var recurlyId: String? = "";

    @SerializedName("likelive_id")
    @Expose
    var likeliveId: String? = "";

    @SerializedName("sub_device")
    @Expose
    var subDevice: String? = "";

    @SerializedName("sub_time")
    @Expose
    var subTime: String? = ""

    @SerializedName("reg_time")
    @Expose
    var regTime: String? = ""

    @SerializedName("street")
    @Expose
    var street: String? = ""

    @SerializedName("city")
    @Expose
    var city: String? = ""

    @SerializedName("state")
    @Expose
    var state: String? = "";

    @SerializedName("country")
    @Expose
    var country: String? = ""

    @SerializedName("zip")
    @Expose
    var zip: String? = ""

    /**
     * Getter-style call used by Kotlin callers; the JVM name keeps it apart from the property
     * getter.
     */
    @JvmName("preferenceValue")
    fun getPreference(): PreferenceModel? = preference
}
