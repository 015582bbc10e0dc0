/*
 * Carries the result of a play request and can travel between Android components as a Parcelable.
 * writeToParcel writes the eight fields in a fixed order. CREATOR hands the Parcel to the
 * secondary constructor, which reads them back in that same order.
 */
package com.valbeto.screambox.model

import android.os.Parcel
import android.os.Parcelable

data class PostGetPlayVideoModel(var id: String? = "", var title: String? = "",
                                 var err_msg: String? = "",
                                 var is_promo: Boolean? = false,
                                 var details: PlayDetailsModel? = null,
                                 var url : String? = "",
                                 var content_type : String? = "",
                                 var duration : Long = 0L
) : Parcelable {

  /**
   * Reads must follow the write order in writeToParcel exactly, so a new field has to be added at
   * the same position in both.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
    parcel.readValue(PlayDetailsModel::class.java.classLoader) as PlayDetailsModel?,
    parcel.readString(),
    parcel.readString(),
    parcel.readLong()
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(title)
    parcel.writeString(err_msg)
    // writeValue tags the type before the value, so a null is_promo comes back as null instead of
    // false.
    parcel.writeValue(is_promo)
    // This works only if PlayDetailsModel is a type Parcel.writeValue accepts, such as Parcelable
    // or Serializable; otherwise the call throws at runtime.
    parcel.writeValue(details)
    parcel.writeString(url)
    parcel.writeString(content_type)
    // duration is a non-null Long, so it is written as a raw long with no null marker.
    parcel.writeLong(duration)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to rebuild
   * instances.
   */
  companion object CREATOR : Parcelable.Creator<PostGetPlayVideoModel> {
    override fun createFromParcel(parcel: Parcel): PostGetPlayVideoModel {
      return PostGetPlayVideoModel(parcel)
    }

    override fun newArray(size: Int): Array<PostGetPlayVideoModel?> {
      return arrayOfNulls(size)
    }
  }


}
