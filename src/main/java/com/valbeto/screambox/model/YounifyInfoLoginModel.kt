/*
 * Carries the same account and token fields as the authentication model plus two integers,
 * creation_date and last_update, and moves all seven through an Android Parcel.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

data class YounifyInfoLoginModel(
    var younify_id: String? = "",
    var younify_email: String? = "",
    var access_token: String? = "",
    var refresh_token: String? = "",
    var creation_date: Int = 0,
    var last_update: Int = 0,
    var device: Int = 0,
) : Parcelable {
    /**
     * The order must match writeToParcel exactly: four strings, then creation_date, last_update
     * and device as ints. The three ints are told apart only by position, so swapping two reads
     * silently swaps their values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(younify_id)
        parcel.writeString(younify_email)
        parcel.writeString(access_token)
        parcel.writeString(refresh_token)
        parcel.writeInt(creation_date)
        parcel.writeInt(last_update)
        parcel.writeInt(device)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YounifyInfoLoginModel> {
        override fun createFromParcel(parcel: Parcel): YounifyInfoLoginModel {
            return YounifyInfoLoginModel(parcel)
        }

        override fun newArray(size: Int): Array<YounifyInfoLoginModel?> {
            return arrayOfNulls(size)
        }
    }
}
