/*
 * An empty Parcelable. writeToParcel writes nothing and the Parcel constructor reads nothing, so a
 * round trip through a Parcel yields a fresh instance with no state.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The language settings of a profile; no field of it is read. Parcelable because ProfileModel
 * carries it between activities.
 */
class ProfilesLanguageModel() : Parcelable {
    /**
     * Reads nothing, matching writeToParcel, which writes nothing; if fields are added, both must
     * read and write them in the same order.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android's Parcel code can find the static creator;
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProfilesLanguageModel> {
        override fun createFromParcel(parcel: Parcel): ProfilesLanguageModel {
            return ProfilesLanguageModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfilesLanguageModel?> {
            return arrayOfNulls(size)
        }
    }
}
