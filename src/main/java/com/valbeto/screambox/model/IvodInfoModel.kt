/*
 * A stateless Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so every round trip returns a fresh empty instance.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One rent price entry of PriceInfoModel; no field of it is read.
 * Parcelable so the enclosing model can write it with writeValue.
 */
class IvodInfoModel() : Parcelable {
    /**
     * Must read exactly what writeToParcel writes; both sides are empty.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IvodInfoModel> {
        override fun createFromParcel(parcel: Parcel): IvodInfoModel {
            return IvodInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<IvodInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
