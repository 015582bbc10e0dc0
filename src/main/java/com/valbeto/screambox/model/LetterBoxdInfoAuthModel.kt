/*
 * A Parcelable with no state, so it can travel inside a parcel written with writeValue while
 * carrying nothing; the constructor reads no bytes and writeToParcel writes none.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The user's Letterboxd link as carried in UserAuthenticationModel; no field of it is read.
 * Parcelable so the enclosing model can write it with writeValue.
 */
class LetterBoxdInfoAuthModel() : Parcelable {
    /**
     * Mirrors writeToParcel; anything added to one side must be added to the other in the same
     * order.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is what Parcel uses to rebuild this object and arrays of it.
     */
    companion object CREATOR : Parcelable.Creator<LetterBoxdInfoAuthModel> {
        override fun createFromParcel(parcel: Parcel): LetterBoxdInfoAuthModel {
            return LetterBoxdInfoAuthModel(parcel)
        }

        override fun newArray(size: Int): Array<LetterBoxdInfoAuthModel?> {
            return arrayOfNulls(size)
        }
    }
}
