/*
 * Holds an account id, email, access and refresh tokens and a device number, and writes them to an
 * Android Parcel and reads them back so the object can be passed between components. The fields
 * are nullable strings because readString can return null.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

data class YounifyInfoAuthenticationModel(
    var younify_id: String? = "",
    var younify_email: String? = "",
    var access_token: String? = "",
    var refresh_token: String? = "",
    var device: Int = 0,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: four strings, then one int.
     * Changing only one of the two orders would shift every field.
     */
    constructor(parcel: Parcel) : this(parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(younify_id)
        parcel.writeString(younify_email)
        parcel.writeString(access_token)
        parcel.writeString(refresh_token)
        parcel.writeInt(device)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YounifyInfoAuthenticationModel> {
        override fun createFromParcel(parcel: Parcel): YounifyInfoAuthenticationModel {
            return YounifyInfoAuthenticationModel(parcel)
        }

        override fun newArray(size: Int): Array<YounifyInfoAuthenticationModel?> {
            return arrayOfNulls(size)
        }
    }
}
