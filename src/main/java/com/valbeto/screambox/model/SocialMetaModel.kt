/*
 * Wraps a single thumbnail string as an Android Parcelable. The Parcel constructor and
 * writeToParcel each handle exactly one string, so they stay in step.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

data class SocialMetaModel(
    var thumbnail: String? = ""
) : Parcelable {
    /**
     * Reads back the one string written by writeToParcel; a null written there comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SocialMetaModel> {
        override fun createFromParcel(parcel: Parcel): SocialMetaModel {
            return SocialMetaModel(parcel)
        }

        override fun newArray(size: Int): Array<SocialMetaModel?> {
            return arrayOfNulls(size)
        }
    }
}
