/*
 * An empty Parcelable. Nothing is written or read, so unparceling always yields a new instance
 * with no state, which is all a presence check needs.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's wallet as carried in UserAuthenticationModel; only its presence is checked.
 * Parcelable so the enclosing model can write it with writeValue.
 */
class WalletInfoAuthModel() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android's Parcel code can find the static creator
     * when the enclosing model's writeValue output is read back; newArray returns nulls of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<WalletInfoAuthModel> {
        override fun createFromParcel(parcel: Parcel): WalletInfoAuthModel {
            return WalletInfoAuthModel(parcel)
        }

        override fun newArray(size: Int): Array<WalletInfoAuthModel?> {
            return arrayOfNulls(size)
        }
    }
}
