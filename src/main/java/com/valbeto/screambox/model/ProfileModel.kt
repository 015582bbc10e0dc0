/*
 * Maps one sub profile with Gson and carries it between screens as a Parcelable. The Parcel
 * constructor and writeToParcel must use the same order and matching read and write calls for each
 * field; adding or moving a field on one side without the other shifts every later value.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One sub profile of the account. The keys are those the profile create and edit requests send
 * (profName, imageUrl, ageRating, isChild). Parcelable because the chosen profile is passed to the
 * edit and PIN screens.
 */
data class ProfileModel(
    @Expose
    @SerializedName("id")
    var id: String? = "",

    @Expose
    @SerializedName("profName")
    var profileName: String? = "",

    @Expose
    @SerializedName("imageUrl")
    var imgUrl: String? = "",

    /**
     * Numeric age rating, compared with the account's minimum age rating.
     */
    @Expose
    @SerializedName("ageRating")
    var ageRating: Int? = 0,

    /**
     * The rating's value string, matched against ProfileRatingModel.value.
     */
    @Expose
    @SerializedName("ageRatingStr")
    var ageRatingStr: String? = "",

    /**
     * True when the profile is locked with a PIN.
     */
    @Expose
    @SerializedName("secure")
    var secure: Boolean? = false,

    /**
     * "default" for the account's main profile, which can't be deleted.
     */
    @Expose
    @SerializedName("type")
    var type: String? = "",

    @Expose
    @SerializedName("isChild")
    var isChildProfile: Boolean = false,

    @Expose
    @SerializedName("language")
    var language: ProfilesLanguageModel? = null
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readValue(ProfilesLanguageModel::class.java.classLoader) as ProfilesLanguageModel?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(profileName)
        parcel.writeString(imgUrl)
        // Uses writeValue, not writeInt, so a null ageRating survives; the reader casts it back
        // with as? Int.
        parcel.writeValue(ageRating)
        parcel.writeString(ageRatingStr)
        // The same applies to secure: writeValue keeps null, and as? Boolean gives null back.
        parcel.writeValue(secure)
        parcel.writeString(type)
        // Written as 1 or 0 because isChildProfile is non-null; readInt() != 0 turns it back into
        // a Boolean.
        parcel.writeInt(if (isChildProfile) 1 else 0)
        // writeValue requires language to be a type Parcel can write, such as a Parcelable; null
        // is written as a marker and read back as null.
        parcel.writeValue(language)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR, which Android reads to rebuild profiles and arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<ProfileModel> {
        override fun createFromParcel(parcel: Parcel): ProfileModel {
            return ProfileModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileModel?> {
            return arrayOfNulls(size)
        }
    }
}
