/*
 * Carries no fields. The Parcel constructor reads nothing and writeToParcel writes nothing, so the
 * two stay in step and a round trip yields a new empty instance.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One buy price entry of PriceInfoModel; no field of it is read.
 * Parcelable so the enclosing model can write it with writeValue.
 */
class EstInfoModel() : Parcelable {
    /**
     * Reads nothing, which matches the empty writeToParcel below.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EstInfoModel> {
        override fun createFromParcel(parcel: Parcel): EstInfoModel {
            return EstInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<EstInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
