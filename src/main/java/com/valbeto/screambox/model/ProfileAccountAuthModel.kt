/*
 * A Parcelable with no state: writeToParcel writes no bytes and the Parcel constructor reads none,
 * so an enclosing writeValue and readValue round trip gives back an empty instance.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One profile of the authenticated user as carried in UserAuthenticationModel; no field of it is read.
 * Parcelable so the enclosing model can write it with writeValue.
 */
class ProfileAccountAuthModel() : Parcelable {
    /**
     * Reads nothing; it must keep matching writeToParcel field for field if fields are added.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel calls this CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ProfileAccountAuthModel> {
        override fun createFromParcel(parcel: Parcel): ProfileAccountAuthModel {
            return ProfileAccountAuthModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileAccountAuthModel?> {
            return arrayOfNulls(size)
        }
    }
}
