/*
 * Parcelable holder for an ivod list and an est list. Both are written with writeValue and read
 * back in the same order through CREATOR and the Parcel constructor.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class PriceInfoModel(var ivod : ArrayList<IvodInfoModel>? = null,
    var est : ArrayList<EstInfoModel>? = null) : Parcelable {

    /**
     * readValue rebuilds each list as an ArrayList and uses the given class loader for its
     * elements. The cast is unchecked, so element types are not verified here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(IvodInfoModel::class.java.classLoader) as ArrayList<IvodInfoModel>?,
        parcel.readValue(EstInfoModel::class.java.classLoader) as ArrayList<EstInfoModel>?
    ) {
    }

    /**
     * The order ivod then est must match the reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(ivod)
        parcel.writeValue(est)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceInfoModel> {
        override fun createFromParcel(parcel: Parcel): PriceInfoModel {
            return PriceInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PriceInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
