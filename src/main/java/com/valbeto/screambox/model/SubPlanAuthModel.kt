/*
 * Passes a subscription plan between Android components as a Parcelable. The Parcel constructor
 * must read values in exactly the order writeToParcel writes them, so adding or moving a field
 * means changing both together. Non-null Ints use readInt and writeInt, while the nullable month
 * and the two flags use readValue and writeValue.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

data class SubPlanAuthModel (
    var id: String? = "",
    var name: String? = "",
    var description: String? = "",
    var trial_length: Int = 0,
    var trial_unit: String? = "",
    var price: Int = 0,
    var bill_recur: String? = "",
    var bill_recur_month: Int? = 0,
    var cancelled: Boolean? = false,
    var can_cancel: Boolean? = false,
    var price_text : String? = ""
) : Parcelable {
    /**
     * Reads three strings, trial_length, trial_unit, price, bill_recur, then the month, cancelled
     * and can_cancel as boxed values, and finally price_text.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(trial_length)
        parcel.writeString(trial_unit)
        parcel.writeInt(price)
        parcel.writeString(bill_recur)
        // writeValue stores a type tag with the value, which lets readValue return an Int, a
        // Boolean or null.
        parcel.writeValue(bill_recur_month)
        parcel.writeValue(cancelled)
        parcel.writeValue(can_cancel)
        parcel.writeString(price_text)
    }

    /**
     * A return of 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubPlanAuthModel> {
        override fun createFromParcel(parcel: Parcel): SubPlanAuthModel {
            return SubPlanAuthModel(parcel)
        }

        override fun newArray(size: Int): Array<SubPlanAuthModel?> {
            return arrayOfNulls(size)
        }
    }
}
