/*
 * Holds a user account record and lets it travel through Android Parcels, for example as Intent
 * extras or saved state. writeToParcel flattens every property in a fixed order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order, so
 * the two lists must stay in step. Strings go through writeString and readString, while the flag
 * and the nested objects go through writeValue and readValue, which tag each value with its type
 * so that null survives.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

data class UserAuthenticationModel(
    var UId: String?="",
    var id: Int=0,
    var username: String?="",
    var uname: String?="",
    var email: String?="",
    var status: String?="",
    var reg_time: String?="",
    var fname: String?="",
    var lname: String?="",
    var reg_device: String?="",
    var is_blocked: Boolean?=false,
    var recurly_id: String?="",
    var prof_img: String?="",
    var sub_device: String?="",
    var sub_time: String?="",
    var profiles: ArrayList<ProfileAccountAuthModel>?=null,
    var wallet_info: WalletInfoAuthModel?=null,
    var likelive_id: String?="",
    var likelive_access_token: String?="",
    var letterboxd_info: LetterBoxdInfoAuthModel?=null,
    var younify_info: YounifyInfoAuthenticationModel?=null,
    var uToken:String?="",
    var partner:String?="",
    var plan:String?=""
): Parcelable {
    /**
     * Rebuilds an instance by reading fields by position. Adding, removing or reordering a
     * property needs the matching change in writeToParcel, or later values are read from the wrong
     * bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(ProfileAccountAuthModel::class.java.classLoader) as ArrayList<ProfileAccountAuthModel>?,
        parcel.readValue(WalletInfoAuthModel::class.java.classLoader) as WalletInfoAuthModel?,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(LetterBoxdInfoAuthModel::class.java.classLoader) as LetterBoxdInfoAuthModel?,
        parcel.readValue(YounifyInfoAuthenticationModel::class.java.classLoader) as YounifyInfoAuthenticationModel?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UId)
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(uname)
        parcel.writeString(email)
        parcel.writeString(status)
        parcel.writeString(reg_time)
        parcel.writeString(fname)
        parcel.writeString(lname)
        parcel.writeString(reg_device)
        // writeValue keeps null distinct from false, which writeInt or writeByte could not do;
        // readValue plus the safe cast brings the null back.
        parcel.writeValue(is_blocked)
        parcel.writeString(recurly_id)
        parcel.writeString(prof_img)
        parcel.writeString(sub_device)
        parcel.writeString(sub_time)
        // writeValue stores the list and the following objects with a type tag, and throws at
        // runtime if an element or object is of a type Parcel cannot write, such as one that is
        // neither Parcelable nor Serializable.
        parcel.writeValue(profiles)
        parcel.writeValue(wallet_info)
        parcel.writeString(likelive_id)
        parcel.writeString(likelive_access_token)
        parcel.writeValue(letterboxd_info)
        parcel.writeValue(younify_info)
        parcel.writeString(uToken)
        parcel.writeString(partner)
        parcel.writeString(plan)
    }

    /**
     * Zero means no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAuthenticationModel> {
        override fun createFromParcel(parcel: Parcel): UserAuthenticationModel {
            return UserAuthenticationModel(parcel)
        }

        /**
         * Slots start null and are filled when arrays are unparceled.
         */
        override fun newArray(size: Int): Array<UserAuthenticationModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The user id under the name Kotlin callers read; the JVM name keeps it apart from UId's
     * getter.
     */
    @get:JvmName("uId")
    val uId: String?
        get() = UId
}
