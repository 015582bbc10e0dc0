/*
 * Carries the sub_channel list of a play reply and can be passed through a Parcel.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Details block of a play reply; sub_channel tells which partner serves the asset (e.g. "row8").
 */
data class PlayDetailsModel(
    var sub_channel: ArrayList<String>? = arrayListOf()
) : Parcelable {
    /**
     * createStringArrayList reads what writeStringList wrote, so a null list comes back null and
     * an empty list comes back empty.
     */
    constructor(parcel: Parcel) : this(parcel.createStringArrayList())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(sub_channel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR, the static field Android looks up to rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<PlayDetailsModel> {
        override fun createFromParcel(parcel: Parcel): PlayDetailsModel {
            return PlayDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
